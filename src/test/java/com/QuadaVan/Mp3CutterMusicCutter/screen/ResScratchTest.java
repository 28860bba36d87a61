package com.QuadaVan.Mp3CutterMusicCutter.screen;

import android.app.Activity;
import android.view.LayoutInflater;
import com.QuadaVan.Mp3CutterMusicCutter.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResScratchTest {
    @Test
    public void inflates() throws Exception {
        Activity a = Robolectric.buildActivity(SettingActivity.class).create().get();
        for (String n : "activity_main activity_list_media dialog_play activity_music_preview dialog_save_file save_dialog activity_setting activity_sub dialog_one dialog_two dialog_three loading_dialog".split(" ")) {
            System.out.println("LAYOUT " + n + " " + LayoutInflater.from(a).inflate(R.layout.class.getField(n).getInt(null), null).getClass().getSimpleName());
        }
        Activity plain = Robolectric.buildActivity(Activity.class).create().get();
        plain.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        android.view.View v = LayoutInflater.from(plain).inflate(R.layout.activity_sub, null);
        System.out.println("SUB " + v.findViewById(R.id.imgRight).getClass() + " " + v.findViewById(R.id.imgCloses).getClass());
        v = LayoutInflater.from(a).inflate(R.layout.activity_music_preview, null);
        System.out.println("PREV " + v.findViewById(R.id.nameTv).getClass() + " " + v.findViewById(R.id.seekBarTime).getClass()+ " " + ((android.widget.TextView) v.findViewById(R.id.nameTv)).getTypeface());
        android.support.v7.app.AppCompatActivity c = (android.support.v7.app.AppCompatActivity) a;
        android.support.v7.view.menu.MenuBuilder mb = new android.support.v7.view.menu.MenuBuilder(a);
        c.getMenuInflater().inflate(R.menu.select_options, mb);
        System.out.println("MENU " + mb.findItem(R.id.action_search_filter).getActionView());
    }
}
