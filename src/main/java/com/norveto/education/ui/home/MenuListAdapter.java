/*
 * Feeds the home menu grid with Degree items and shows at most five cells. When there are more
 * than five degrees, the fifth cell becomes a fixed "更多" entry. Other cells show the degree name
 * with its remote icon, or a bundled icon looked up by name when no icon URL is given.
 */
package com.norveto.education.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.util.ImageLoader;
import com.norveto.education.R;
import com.wc310.gl.edu_bean.Degree;

import java.util.HashMap;

public class MenuListAdapter extends BaseListAdapter<Degree> {

    /**
     * Bundled icons keyed by degree name; a name not listed here gets no icon in that branch.
     */
    HashMap<String,Integer> iconMap = new HashMap<String, Integer>(){
        {
            put("自学考试",R.mipmap.home_icon_bk);
            put("成人高考",R.mipmap.home_icon_zk);
            put("职业资格",R.mipmap.home_icon_zbld);
            put("精品课",R.mipmap.home_icon_jpk);
            put("更多",R.mipmap.home_icon_more);
        }
    };
    public MenuListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getCount() {
        if(list == null){
            return 0;
        }else{
            // Caps the grid at five cells; for example, eight degrees give a count of 5.
            if(list.size()>=5){
                return 5;
            }
            return super.getCount();
        }
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new MyViewHolder(itemView);
    }

    @Override
    protected void fillView(View itemView, Degree data, ViewHolder holder, int position) {
        if (data == null) {
            return;
        }
        MyViewHolder myHolder = (MyViewHolder) holder;
        // The last cell is replaced only with six or more items. With exactly five, the fifth
        // degree is shown normally.
        if(position==4&&list.size()>5){
            myHolder.tvName.setText("更多");
            myHolder.ivIcon.setImageResource(R.mipmap.home_icon_more);
        }else{
            myHolder.tvName.setText(data.getName());
            if(!TextUtils.isEmpty(data.getIcon())){
                ImageLoader.getInstance().displayImage(ctx,data.getIcon(), R.mipmap.home_icon_bk,myHolder.ivIcon);

            }else{
                if(iconMap.containsKey(data.getName())){
                    myHolder.ivIcon.setImageResource(iconMap.get(data.getName()));
                }
            }

        }

    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_menu_home;
    }

    /**
     * Holds the icon and name views, which are found once for each row view.
     */
    class MyViewHolder extends ViewHolder {

        ImageView ivIcon;
        TextView tvName;


        public MyViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_menu_icon);
            tvName = itemView.findViewById(R.id.tv_name);

        }
    }

}
