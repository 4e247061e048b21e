/*
 * Stand-in for MultiImageSelector's picker screen (outside code no registry serves). It shows the
 * non-empty image files of the device's Pictures folder, newest first; tapping one returns its
 * path as the single entry of EXTRA_RESULT with RESULT_OK. Back returns RESULT_CANCELED.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {
    /**
     * onCreate never reads its Intent, so the camera tile, selection limit, multi-select mode and
     * preselected list these keys ask for are all ignored, while the library's picker honours
     * them.
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;

    private final List<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Only the top level of Pictures is listed, not its subfolders, whereas the library's
        // picker gathers images from every folder.
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName().toLowerCase();
            if (file.length() > 0 && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                images.add(file);
            }
        }
        images.sort(Comparator.comparingLong(File::lastModified).reversed());

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(MultiImageSelectorActivity.this);
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options thumbnail = new BitmapFactory.Options();
                thumbnail.inSampleSize = 4;
                image.setImageBitmap(BitmapFactory.decodeFile(images.get(position).getPath(), thumbnail));
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(Arrays.asList(images.get(position).getAbsolutePath())));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(grid);
    }
}
