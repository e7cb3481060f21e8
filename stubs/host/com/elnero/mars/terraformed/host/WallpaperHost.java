/* Host stand-in: does the part of Android's wallpaper picker that Robolectric lacks. */
package com.elnero.mars.terraformed.host;

import android.service.wallpaper.WallpaperService;

import java.lang.reflect.Field;

public final class WallpaperHost {
    /**
     * Attaches an engine in preview mode, as the picker does, then creates it on its own surface
     * holder.
     */
    public static void attachPreview(WallpaperService.Engine engine) throws Exception {
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        Class<?> wrapperClass = Class.forName(WallpaperService.class.getName() + "$IWallpaperEngineWrapper");
        Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, wrapperClass);
        Field preview = wrapperClass.getDeclaredField("mIsPreview");
        preview.setAccessible(true);
        preview.setBoolean(wrapper, true);
        Field attached = WallpaperService.Engine.class.getDeclaredField("mIWallpaperEngine");
        attached.setAccessible(true);
        attached.set(engine, wrapper);
        engine.onCreate(engine.getSurfaceHolder());
    }
}
