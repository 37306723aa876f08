/*
 * Holds stateless static methods, each forwarding to a single platform call: Handler.createAsync,
 * four Icon getters, the semantic action on a notification action builder, and the four
 * DisplayCutout safe insets. Callers must check the SDK level themselves, as HandlerHolder does
 * for API P before calling createAsyncHandler.
 */
package mainthread;

import android.app.Notification;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;

/** Forwarders to platform APIs that only exist on newer Android versions. */
public abstract class AndroidCompat {

  public static Handler createAsyncHandler(Looper looper) {
    return Handler.createAsync(looper);
  }

  /**
   * Does the same as createAsyncHandler.
   */
  public static Handler createAsyncHandlerAlt(Looper looper) {
    return Handler.createAsync(looper);
  }

  /**
   * The argument is cast, so anything that is not an android Icon throws ClassCastException. The
   * same holds for the three getters below.
   */
  public static int getIconType(Object icon) {
      return ((Icon)icon).getType();
  }

  public static int getIconResId(Object icon) {
      return ((Icon)icon).getResId();
  }

  public static Uri getIconUri(Object icon) {
      return ((Icon)icon).getUri();
  }

  public static String getIconResPackage(Object icon) {
      return ((Icon)icon).getResPackage();
  }

  public static void setSemanticAction(Notification.Action.Builder builder) {
      // Marks the action with NotificationCompat's "none" semantic action.
      builder.setSemanticAction(androidx.core.app.NotificationCompat.Action.SEMANTIC_ACTION_NONE);
  }

  /**
   * DisplayCutout reports safe insets in pixels. The same holds for the three methods below.
   */
  public static int getSafeInsetLeft(DisplayCutout cutout)
  {
      return cutout.getSafeInsetLeft();
  }

  public static int getSafeInsetTop(DisplayCutout cutout)
  {
      return cutout.getSafeInsetTop();
  }

  public static int getSafeInsetRight(DisplayCutout cutout)
  {
      return cutout.getSafeInsetRight();
  }

  public static int getSafeInsetBottom(DisplayCutout cutout)
  {
      return cutout.getSafeInsetBottom();
  }
 }
