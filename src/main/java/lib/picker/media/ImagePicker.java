package lib.picker.media;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** The paths of the images a picker handed back: the "paths" extra, else the picked uri(s). */
public class ImagePicker {
    public static List<String> obtainPaths(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data.getStringArrayListExtra("paths") != null) {
            paths.addAll(data.getStringArrayListExtra("paths"));
        } else if (data.getData() != null) {
            Uri uri = data.getData();
            paths.add(uri.getPath());
        }
        return paths;
    }
}
