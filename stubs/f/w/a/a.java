// Stands in for the image picker library (obfuscated name the code calls): the picked images' paths out of its result.
package f.w.a;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class a {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    public static List<String> a(Intent data) {
        List<String> paths = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        return paths == null ? new ArrayList<>() : paths;
    }
}
