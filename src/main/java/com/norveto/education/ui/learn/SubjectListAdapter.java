/*
 * Binds each subject row in the list: cover image, name, applicant count and tag row. The view
 * holder caches the four child views so fillView only writes data into them.
 */
package com.norveto.education.ui.learn;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.util.ImageLoader;
import com.norveto.education.R;
import com.wc310.gl.edu_bean.Subject;

public class SubjectListAdapter extends BaseListAdapter<Subject> {


    public SubjectListAdapter(Context context) {
        super(context);
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    protected void fillView(View view, Subject obj, ViewHolder vHolder, int position) {
        // A null item leaves the recycled row showing whatever it held before.
        if (obj==null)
            return;
        MyViewHolder holder=(MyViewHolder)vHolder;
        ImageLoader.getInstance().displayImage(ctx, obj.getBackgroundImageUrl(),holder.coverIV);
        holder.nameTV.setText(obj.getName());
        holder.applyCountTV.setText("已有"+obj.getApplyCount()+"人报名");
        // buildView clears earlier tags first, so recycled rows do not accumulate tags.
        holder. tagView.buildView(obj.getTag());
    }

    @Override
    protected int getItemViewId() {

        return R.layout.item_subject_list;
    }


    class MyViewHolder extends ViewHolder {
        ImageView coverIV;
        TextView nameTV, applyCountTV;
        WrapTagView tagView;

        public MyViewHolder(View v) {
            super(v);
            coverIV=v.findViewById(R.id.iv_cover);
            nameTV=v.findViewById(R.id.tv_name);
            applyCountTV=v.findViewById(R.id.tv_applyCount);
            tagView=v.findViewById(R.id.auto_sub_tag);
        }
    }
}
