/*
 * Launch screen that sends first-time users to GuideActivity and everyone else to MainTabActivity.
 * The choice rests on a boolean in the "isFirstUse" preferences file, which defaults to true and
 * is set to false on the first run.
 */
package com.norveto.education.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norveto.education.MainTabActivity;
import com.norveto.education.R;

public class SplashActivity extends AppCompatActivity {
    private boolean isFirstUse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //创建相关的存储对象
        SharedPreferences sp=getSharedPreferences("isFirstUse",MODE_PRIVATE);
        //以key=value的对形式，读取信息，判断是否是第一次使用本应用
        isFirstUse=sp.getBoolean("isFirstUse",true);
        if (isFirstUse) {
            startActivity(new Intent(this, GuideActivity.class));
            //存入数据
            SharedPreferences.Editor editor=sp.edit();
            editor.putBoolean("isFirstUse",false);
            //切莫忘记提交数据啊~~
            editor.commit();
        }else {
            startActivity(new Intent(this, MainTabActivity.class));
        }

       // Finishing in both branches keeps Back from returning to the splash screen.
       finish();
    }
}
