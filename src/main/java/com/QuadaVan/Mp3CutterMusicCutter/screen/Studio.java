/*
 * Reads the output folder's file names once in onCreate and shows them in the order File.list
 * returns, so files saved while this screen is open appear only after it is created again. The
 * same names array backs the click listener, so a row's position indexes straight into it. The
 * tapped name is joined to the folder to give the absolute path sent under "path".
 */
package com.QuadaVan.Mp3CutterMusicCutter.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.QuadaVan.Mp3CutterMusicCutter.R;
import com.QuadaVan.Mp3CutterMusicCutter.utils.PathUtils;

import java.io.File;

/**
 * Lists the saved files of the output folder; a tap plays one in PlayDialog. The empty view
 * shows while the folder holds nothing.
 */
public final class Studio extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studio);
        final File folder = new File(PathUtils.getOutputFolder());
        final String[] names = folder.list();
        ListView listFiles = (ListView) findViewById(R.id.listFiles);
        listFiles.setEmptyView(findViewById(R.id.txtEmpty));
        listFiles.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Studio.this, PlayDialog.class).putExtra("path", new File(folder, names[position]).getAbsolutePath()));
            }
        });
    }
}
