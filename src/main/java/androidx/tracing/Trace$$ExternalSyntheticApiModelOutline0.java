/*
 * Each static method forwards its arguments to one platform or library call: it sets a field,
 * calls an instance method or builds a java.nio.file exception. The class keeps no state, so the
 * calls need no order.
 */
package androidx.tracing;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

import androidx.media3.session.MediaSessionService;
import androidx.media3.ui.DefaultTimeBar;

import java.nio.file.FileSystemException;
import java.nio.file.FileSystemLoopException;
import java.nio.file.NoSuchFileException;
import java.util.List;

/* Outlined calls to platform APIs that only exist on newer SDK levels. */
public final class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * The body is empty, so calling this method or the two below has no effect.
     */
    public static void doNothing() {
    }

    public static void doNothingFirst() {
    }

    public static void doNothingSecond() {
    }

    /**
     * Writes the field directly, so any later decode that uses this same options object is
     * changed.
     */
    public static void setInPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void stopServiceForeground(MediaSessionService mediaSessionService, int flags) {
        mediaSessionService.stopForeground(flags);
    }

    public static void setGestureExclusionRects(DefaultTimeBar defaultTimeBar, List list) {
        defaultTimeBar.setSystemGestureExclusionRects(list);
    }

    /**
     * Builds and returns the exception without throwing it, so the caller must throw it. The other
     * and reason arguments carry a second path and a detail message.
     */
    public static NoSuchFileException createNoSuchFileException(String file, String other, String reason) {
        return new NoSuchFileException(file, other, reason);
    }

    public static FileSystemLoopException createFileSystemLoopException(String file) {
        return new FileSystemLoopException(file);
    }

    public static FileSystemException createFileSystemException(String file, String other, String reason) {
        return new FileSystemException(file, other, reason);
    }

    public static FileSystemException createFileSystemException(String file) {
        return new FileSystemException(file);
    }
}
