// Stand-in for ZBLibrary's zuo.biao.library (not served by any registry): only the members this project calls.
package zuo.biao.library.base;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import zuo.biao.library.R;
import zuo.biao.library.util.ScreenUtil;

/**
 * Activity base. onCreate sets the content from getLayoutId (0 means none) between the
 * beforeSetContentView and afterSetContentView hooks; subclasses run initView, initData and
 * initEvent themselves once their content is complete.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected BaseActivity context;
    protected LayoutInflater inflater;
    protected FragmentManager fragmentManager;
    /**
     * The TextView with id tvBaseTitle in the current content (layout view_title has one), or null.
     */
    protected TextView tvBaseTitle;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        inflater = getLayoutInflater();
        fragmentManager = getSupportFragmentManager();

        beforeSetContentView();
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        afterSetContentView();
    }

    /**
     * Called by the window on every setContentView, so a title bar set later (as GLBaseActivity
     * does) is found too.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        tvBaseTitle = findView(R.id.tvBaseTitle);
    }

    protected abstract int getLayoutId();

    protected void beforeSetContentView() {

    }

    protected void afterSetContentView() {

    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    public <V extends View> V findView(int id) {
        return findViewById(id);
    }

    public <V extends View> V findView(int id, View.OnClickListener listener) {
        V view = findView(id);
        view.setOnClickListener(listener);
        return view;
    }

    public void toActivity(Intent intent) {
        startActivity(intent);
    }

    public void toActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void showShortToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Scales the density of the application and of the activity so that the screen width is
     * ScreenUtil.DESIGN_WIDTH dp wide, keeping the user's font scale.
     */
    public static void setCustomerDensity(Activity activity, Application application) {
        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        float density = (float) ScreenUtil.getScreenWidth(application) / ScreenUtil.DESIGN_WIDTH;
        float scaledDensity = density * appMetrics.scaledDensity / appMetrics.density;
        int densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);

        appMetrics.density = density;
        appMetrics.scaledDensity = scaledDensity;
        appMetrics.densityDpi = densityDpi;

        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = density;
        activityMetrics.scaledDensity = scaledDensity;
        activityMetrics.densityDpi = densityDpi;
    }
}
