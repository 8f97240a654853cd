/*
 * Collects stateless static helpers used across the app. They cover drawable tinting, unit and
 * text formatting, system intents (share, calendar, browser, Play Store), permission and service
 * checks, keyboard hiding, file writing, fade transitions, and date parsing and formatting. Date
 * helpers build their calendars and formatters with DEFAULT_TIMEZONE and DEFAULT_LOCALE, so
 * results do not depend on the device's own locale or zone. The long and short date-label builders
 * delegate to formatFecha.
 */
package com.privitor.android.util;

import static es.elbelix.android.ConstantesInternas.DEFAULT_LOCALE;
import static es.elbelix.android.ConstantesInternas.DEFAULT_TIMEZONE;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import es.elbelix.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Utils {

    /**
     * Groups 3, 2 and 2 digits, then the remainder. For example, "600123456" becomes "600 12 34
     * 56".
     */
    private static final String TELEPHONE_NUMBER_REGEXP = "(\\d{3})(\\d{2})(\\d{2})(\\d+)";
    private static final String TAG = "Utils";

    public static void tintCompoundDrawable(TextView textView, @ColorInt int color) {
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        // Only the left (index 0) drawable is tinted and kept. Passing null for top, right and
        // bottom removes any drawables set there.
        Drawable tintedDrawable = tintDrawable(textView.getContext(), compoundDrawables[0], color);
        textView.setCompoundDrawablesWithIntrinsicBounds(tintedDrawable, null, null, null);
    }

    public static Drawable tintDrawable(Context context, @DrawableRes int drawable, @ColorRes int color) {
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        return tintDrawable(context, ContextCompat.getDrawable(context, drawable).mutate(), ContextCompat.getColor(context, color));
    }

    public static Drawable tintDrawable(Context context, Drawable drawable, @ColorInt int color) {
        Drawable tintable = DrawableCompat.wrap(drawable);
        // SRC_IN keeps the drawable's alpha shape and replaces its colours with the tint.
        DrawableCompat.setTintMode(tintable, PorterDuff.Mode.SRC_IN);
        DrawableCompat.setTint(tintable, color);
        return tintable;
    }

    public static int dpToPixels(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
        // example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String formatPhoneNumber(String phoneWithoutFormat) {
        // Whitespace is stripped first so the pattern sees a continuous run of digits. With fewer
        // than eight digits nothing matches and the digits are returned unchanged. Null yields an
        // empty string.
        return phoneWithoutFormat != null ? phoneWithoutFormat.replaceAll("\\s", "").replaceFirst(TELEPHONE_NUMBER_REGEXP, "$1 $2 $3 $4") : "";
    }

    public static String capitalizeFirstLetter(String original) {
        // Null and empty strings are returned as they are. Otherwise the first character is
        // uppercased and the rest lowercased, so "hELLO" becomes "Hello".
        return !TextUtils.isEmpty(original) ? original.substring(0, 1).toUpperCase() + original.substring(1).toLowerCase() : original;
    }

    /**
     * An ArrayList argument is returned as the same instance, not copied. Any other list is copied
     * into a new ArrayList, and null gives an empty list.
     */
    public static ArrayList toArrayList(List origen) {
        ArrayList<Object> destino = new ArrayList<>();
        if (origen != null) {
            if (origen instanceof ArrayList) {
                destino = (ArrayList) origen;
            } else {
                destino.addAll(origen);
            }
        }
        return destino;
    }

    public static void shareContent(Context context, String contenido) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, contenido);
        // Wrapping the send intent in a chooser makes the system always show the app picker, with
        // a localized title.
        context.startActivity(Intent.createChooser(share, context.getString(R.string.titulo_compartir_con)));
    }

    public static void addEventToCalendar(Context context, Date fechaEvento, String nombreEvento, String lugarEvento) {
        Calendar fecha = Calendar.getInstance();
        fecha.setTime(fechaEvento);

        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra(Events.TITLE, nombreEvento);
        intent.putExtra(Events.EVENT_LOCATION, lugarEvento);
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
        // Only the start time is passed. The calendar app opens an editable event form prefilled
        // with the title, location and start time, and the user must still save it.
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, fecha.getTimeInMillis());

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // This path is reached when no installed app handles calendar event intents.
            CustomToast.showToast(context, R.string.mensaje_error_no_calendario, CustomToast.LENGTH_5000_MS);
        }
    }

    public static void comprobarPermisos(String permiso, int codigo, Activity context) {

        // Permission is requested only while it is denied. The result arrives in the activity's
        // permission callback under the given request code.
        if (ContextCompat.checkSelfPermission(context, permiso) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(context, new String[]{permiso}, codigo);
        } else {
            CustomToast.showToast(context, "Permiso concedido " + codigo, CustomToast.LENGTH_5000_MS);
        }
    }

    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Both accessibility being on and touch exploration being on are required, so
        // accessibility services that do not explore by touch give false.
        return accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    public static Calendar dateToCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Returns today at 00:00:00.000 in DEFAULT_TIMEZONE.
     */
    public static Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance(DEFAULT_TIMEZONE);
        clearCalendarTime(calendar);
        return calendar;
    }

    public static void clearCalendarTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static String getRelativeTimeSpanString(Date date, long minResolution) {
        Calendar calendar = Calendar.getInstance(DEFAULT_TIMEZONE);
        // The reference time is now, and minResolution sets the smallest unit reported, such as
        // minutes or days.
        return DateUtils.getRelativeTimeSpanString(date.getTime(), calendar.getTimeInMillis(), minResolution).toString();
    }

    public static boolean isGooglePlayServicesMissing(Context context) {
        GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
        int result = instance.isGooglePlayServicesAvailable(context);
        // Only these four results count as missing. Other non-success codes, such as an update
        // being required, return false.
        return result == ConnectionResult.SERVICE_MISSING
                || result == ConnectionResult.SERVICE_MISSING_PERMISSION
                || result == ConnectionResult.SERVICE_INVALID
                || result == ConnectionResult.SERVICE_DISABLED;
    }

    /**
     * Esconder el teclado si se está mostrando
     */
    public static void hideKeyboard(Activity activity) {
        // The window token comes from the focused view. With nothing focused, the method does
        // nothing.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openBrowser(Context context, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }

    public static void openGooglePlay(Context context, final String appPackageName) {
        final String url = String.format("https://play.google.com/store/apps/details?id=%1$s", appPackageName);
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse(url));
            // Restricting the intent to the Play Store app opens the store directly. When that app
            // is absent, starting the intent throws, and the same URL is then opened in a browser.
            marketIntent.setPackage("com.android.vending");
            context.startActivity(marketIntent);
        } catch (Exception e) {
            Log.w("ElbeLix", e);
            Utils.openBrowser(context, url);
        }
    }

    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable. For example, MEDIA_MOUNTED_READ_ONLY returns
        // false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    // Guarda los datos en el archivo indicado, creando las carpetas necesarias
    public static File writeFile(File path, String name, byte[] data) {
        OutputStream os = null;
        File fichero = null;
        try {
            fichero = new File(path, name);
            // mkdirs creates every missing ancestor folder, which FileOutputStream would not do.
            if (!fichero.getParentFile().exists()) {
                fichero.getParentFile().mkdirs();
            }
            os = new FileOutputStream(fichero);
            os.write(data);
        } catch (IOException e) {
            // IO errors are only logged, and the File is returned in every case.
            Log.e("--->", "Error al guardar archivo");
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                Log.e("--->", "Error al cerrar outputstream");
            }
        }
        return fichero;
    }

    public static void toggleViewWithFade(View v, int visibility, long duration) {
        Transition transition = new Fade();
        transition.setDuration(duration);
        transition.addTarget(v);
        // beginDelayedTransition captures the current state of the parent, so the visibility
        // change on the next line is animated as a fade. The view's parent must be a ViewGroup.
        TransitionManager.beginDelayedTransition((ViewGroup) v.getParent(), transition);
        v.setVisibility(visibility);
    }

    /**
     * Unlike getFechaFromString, this throws ParseException instead of returning null.
     */
    public static Date parseFecha(String fecha, String pattern) throws ParseException {
        DateFormat df = new SimpleDateFormat(pattern, DEFAULT_LOCALE);
        df.setTimeZone(DEFAULT_TIMEZONE);
        return df.parse(fecha);
    }

    public static String formatFecha(Date date, String pattern) {
        DateFormat df = new SimpleDateFormat(pattern, DEFAULT_LOCALE);
        df.setTimeZone(DEFAULT_TIMEZONE);
        return df.format(date);
    }

    public static String getFormatoFechaLargo(Calendar calendar, String hora) {
        // The quoted 'de' pieces are literal text, and hora is inserted exactly as the caller
        // supplies it.
        return String.format("%s, a las %s h.", formatFecha(calendar.getTime(), "EEEE, dd 'de' MMMM 'de' yyyy"), hora);
    }

    public static String getFormatoFechaLargo(Date date) {
        // The time is taken from the same date in 24-hour HH:mm form, for example "09:05".
        return String.format("%s, a las %s h.", formatFecha(date, "EEEE, dd 'de' MMMM 'de' yyyy"), formatFecha(date, "HH:mm"));
    }

    public static String getFormatoFechaCorto(Calendar calendar, String hora) {
        // The result is the dd/MM/yyyy date, a single space, then hora as given.
        return String.format("%s %s", formatFecha(calendar.getTime(), "dd/MM/yyyy"), hora);
    }

    public static Date getFechaFromString(String dateString, String pattern) {
        DateFormat sdf = new SimpleDateFormat(pattern, DEFAULT_LOCALE);
        sdf.setTimeZone(DEFAULT_TIMEZONE);
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            Log.e(Utils.class.getSimpleName(), "Error al parsear fecha", e);
        }
        // This is null when the text cannot be parsed, so callers must handle a null Date.
        return date;
    }

}
