// Stand-in for ARouter (com.alibaba:arouter-api), whose served build needs the old support library
// and dex scanning. Routes are read from the @Route annotation of each activity that the app's
// manifest declares; navigation starts that activity with the postcard's extras.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();
    private static Application application;
    private final Map<String, Class<?>> routes = new HashMap<>();

    public static void init(Application app) {
        application = app;
        INSTANCE.routes.clear();
        try {
            ActivityInfo[] activities = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                try {
                    Class<?> type = Class.forName(info.name);
                    Route route = type.getAnnotation(Route.class);
                    if (route != null) {
                        INSTANCE.routes.put(route.path(), type);
                    }
                } catch (ClassNotFoundException e) {
                    Log.w(TAG, "declared activity not found: " + info.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "cannot read the manifest", e);
        }
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    /** The class that declares the route, or null when none in the manifest does. */
    public Class<?> routeOf(String path) {
        return routes.containsKey(path) ? routes.get(path) : otherRoutes().get(path);
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public Object navigation(Context context, Postcard postcard) {
        // Looks only at activity routes, so a path that a fragment or other class declares gives
        // null here, where ARouter would return a new instance of that class.
        Class<?> destination = routes.get(postcard.getPath());
        if (destination == null) {
            // Only logs; ARouter would also hand the postcard to a registered DegradeService.
            Log.w(TAG, "There is no route match the path [" + postcard.getPath() + "] " + postcard.getExtras());
            return null;
        }
        Context from = context != null ? context : application;
        Intent intent = new Intent(from, destination).putExtras(postcard.getExtras());
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
        return null;
    }

    /** Routes that classes other than activities declare (dialogs opened by route), read once from the app's class files. */
    private static Map<String, Class<?>> otherRoutes;

    private static synchronized Map<String, Class<?>> otherRoutes() {
        if (otherRoutes == null) {
            otherRoutes = new HashMap<>();
            try {
                String own = application.getClass().getName().replace('.', '/') + ".class";
                java.nio.file.Path root = java.nio.file.Paths.get(application.getClassLoader().getResource(own).toURI());
                for (int depth = own.split("/").length; depth > 0; depth--) {
                    root = root.getParent();
                }
                byte[] mark = Route.class.getName().replace('.', '/').getBytes(java.nio.charset.StandardCharsets.UTF_8);
                try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(root)) {
                    for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                        String bytes = new String(java.nio.file.Files.readAllBytes(file), java.nio.charset.StandardCharsets.ISO_8859_1);
                        if (!bytes.contains(new String(mark, java.nio.charset.StandardCharsets.ISO_8859_1))) {
                            continue;
                        }
                        String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
                        Class<?> type = Class.forName(name, false, application.getClassLoader());
                        Route route = type.getAnnotation(Route.class);
                        if (route != null && !Activity.class.isAssignableFrom(type)) {
                            otherRoutes.put(route.path(), type);
                        }
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "cannot read the app's routes", e);
            }
        }
        return otherRoutes;
    }

    /** Starts the postcard's activity for a result that comes back to the given activity. */
    public void navigation(Activity activity, Postcard postcard, int requestCode) {
        Class<?> destination = routes.get(postcard.getPath());
        if (destination == null) {
            Log.w(TAG, "There is no route match the path [" + postcard.getPath() + "] " + postcard.getExtras());
            return;
        }
        activity.startActivityForResult(new Intent(activity, destination).putExtras(postcard.getExtras()), requestCode);
    }
}
