// Stand-in for ZBLibrary's zuo.biao.library (not served by any registry): only the members this project calls.
package zuo.biao.library.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment base for a BaseActivity host. onCreateView keeps the inflater and container so that a
 * subclass can call setContentView; it returns the view set so far.
 */
public abstract class BaseFragment extends Fragment {

    protected View view;
    protected BaseActivity context;

    private LayoutInflater inflater;
    private ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = (BaseActivity) getActivity();
        this.inflater = inflater;
        this.container = container;
        return view;
    }

    public void setContentView(int layoutResID) {
        view = inflater.inflate(layoutResID, container, false);
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public <V extends View> V findView(int id) {
        return view.findViewById(id);
    }

    public <V extends View> V findView(int id, View.OnClickListener listener) {
        V v = findView(id);
        v.setOnClickListener(listener);
        return v;
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    public void toActivity(Intent intent) {
        startActivity(intent);
    }

    public void showShortToast(String message) {
        context.showShortToast(message);
    }

    public void showProgressDialog(String message) {
        context.showProgressDialog(message);
    }

    public void dismissProgressDialog() {
        context.dismissProgressDialog();
    }
}
