/*
 * Checks a server in the background for a newer version of the app and, if one exists, shows a
 * dialog that can open its download link. doInBackground decodes a URL from encodedStrings and
 * reads its text. It splits that text into a version number and a link, which it keeps in
 * downloadLink, then compares the number with an integer app resource. Only if the server's number
 * is larger does it fetch and return the text of a second URL. onPostExecute shows that text in a
 * dialog whose positive button sends an Intent for the stored link. Every static helper returns
 * its value only when its own check passes, and otherwise returns null or 0.
 */
package me.beltanix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app._u6e3u6e4u6e3u6e0;
import android.app.u6e6u6e0u6dfu6e5;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import java.net.URL;

import me.beltanix.notificationdemo.UiHelper;

import np.dcc.NetUtil;
import np.dcc.AppUtil;

public class Version extends AsyncTask<Void, Void, String> {

    /**
     * Set in doInBackground before any non-null result is returned, so it is filled whenever the
     * dialog's download button can be clicked.
     */
    private String downloadLink;
    /**
     * Must be an Activity, because onPostExecute casts it to one.
     */
    private Context context;

    Version(Context context) {
        this.context = context;
    }

    @Override
    public String doInBackground(Void[] objects) {
        try {
            // Each key, hash and length argument is a constant XORed with keyOf of a helper value,
            // so the decode depends on those calls returning their expected values.
            URL updatingUrl = new URL(decodeThird(encodedStrings(), 0x1aa781 ^ keyOf(NetUtil.versionUrlKey()), 0xdc67 ^ keyOf(NetUtil.versionUrlHash()), 0x1ab0b1 ^ keyOf(_u6e3u6e4u6e3u6e0._ۤ۠ۥ۠())));
            _u6e3u6e4u6e3u6e0._۟۠ۧۢۦ(NetUtil.openConnection(updatingUrl));
            String versionCheckerString = NetUtil.readText(NetUtil.openStream(updatingUrl));
            // The separator is also decoded, and the server text is expected to hold the version
            // number before it and the link after it.
            String[] parseString = UiHelper.split(versionCheckerString, decodeThird(encodedStrings(), 0x1abdaf ^ keyOf(AppUtil.separatorKey()), 0x1ab318 ^ keyOf(NetUtil.separatorHash()), 0x1aa5f2 ^ keyOf(NetUtil.separatorLength())));
            // A reply with no second field throws ArrayIndexOutOfBoundsException, which the catch
            // below turns into a null result.
            downloadLink = parseString[1];
            // Compare the installed version number from resources with the one from the server
            if (AppUtil.readInteger(_u6e3u6e4u6e3u6e0._۟ۧ۠ۥۥ(contextOf(this)), UiHelper.findIdentifier(_u6e3u6e4u6e3u6e0._۟ۧ۠ۥۥ(contextOf(this)), decodeFirst(encodedStrings(), 0x1abe01 ^ keyOf(UiHelper.resourceNameKey()), 0x1aa72c ^ keyOf(AppUtil.resourceNameHash()), 0xd701 ^ keyOf(NetUtil.resourceNameLength())), decodeFourth(encodedStrings(), 0x1aaf73 ^ keyOf(NetUtil.resourceTypeKey()), 0x1ac202 ^ keyOf(NetUtil.resourceTypeHash()), 0x1aa919 ^ keyOf(AppUtil.resourceTypeLength())), _u6e3u6e4u6e3u6e0._۟ۧۥ(contextOf(this)))) < UiHelper.parseNumber(parseString[0])) {
                // One of two decoded addresses is chosen by a boolean check that takes a decoded
                // string argument.
                URL linkUrl = new URL(_u6e3u6e4u6e3u6e0._ۣ۟ۥ۠ۨ(_u6e3u6e4u6e3u6e0._۟ۥۣۧ۟(), decodeSecond(encodedStrings(), 0x1abaea ^ keyOf(UiHelper.choiceKey()), 0x1ac52c ^ keyOf(UiHelper.choiceHash()), 0x1ac330 ^ keyOf(NetUtil.choiceLength())))
                        ? decodeThird(encodedStrings(), 0x1ab2e6 ^ keyOf(AppUtil.primaryUrlKey()), 0x1ac984 ^ keyOf(AppUtil.primaryUrlHash()), 0x1acf46 ^ keyOf(NetUtil.primaryUrlLength()))
                        : decodeSecond(encodedStrings(), 0x1ac27b ^ keyOf(AppUtil.fallbackUrlKey()), 0x1ab609 ^ keyOf(_u6e3u6e4u6e3u6e0._ۣ۟ۡۨ۠()), 0x1ac36c ^ keyOf(UiHelper.fallbackUrlLength()))
                );
                _u6e3u6e4u6e3u6e0._۟۠ۧۢۦ(NetUtil.openConnection(linkUrl));
                // The text returned here becomes the dialog message in onPostExecute.
                return NetUtil.readText(NetUtil.openStream(linkUrl));
            }
        } catch (Exception e) {
            // Malformed URLs, network failures and parse errors all end here, and the task then
            // yields null.
            UiHelper.handleError(e);
        }
        return null;
    }

    @Override
    public void onPostExecute(String mobileAppVersion) {
        // A null result means there is no newer version or an error occurred, so no dialog is
        // built. The second test guards the dialog with a boolean check on the Activity.
        if (mobileAppVersion != null && !_u6e3u6e4u6e3u6e0._۟ۢ۟ۨ((Activity) contextOf(this))) {
            // The dialog theme is chosen between the dark and light device-default dialog styles
            // by a boolean check.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contextOf(this), _u6e3u6e4u6e3u6e0._۟ۦۣۣۥ()
                    ? android.R.style.Theme_DeviceDefault_Dialog
                    : android.R.style.Theme_DeviceDefault_Light_Dialog);
            UiHelper.setCancelable(alertDialogBuilder, true);
            _u6e3u6e4u6e3u6e0._۟ۥۥۤۢ(alertDialogBuilder, AppUtil.toStyledText(decodeSecond(encodedStrings(), 0x1ab6d9 ^ keyOf(NetUtil.titleKey()), 0x1aab2a ^ keyOf(NetUtil.titleHash()), 0x1aaee1 ^ keyOf(NetUtil.titleLength()))));
            AppUtil.setMessage(alertDialogBuilder, mobileAppVersion);
            AppUtil.setPositiveButton(alertDialogBuilder, NetUtil.wrapText(AppUtil.toStyledText(decodeFirst(encodedStrings(), 0x1ac907 ^ keyOf(_u6e3u6e4u6e3u6e0._۟ۧۢۦ()), 0x1abe6d ^ keyOf(_u6e3u6e4u6e3u6e0._ۢۥۣۡ()), 0x1ab480 ^ keyOf(AppUtil.positiveLabelLength())))), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int id) {
                    // The context and link come from the enclosing task's fields through the gated
                    // helpers.
                    Context context = labelContextOf(ownerOf(Version.this));
                    // The action string is decoded from encodedLabels and the data URI is the
                    // download link parsed from the server reply.
                    _u6e3u6e4u6e3u6e0._ۨۡۤۦ(context, new Intent
                            (decodeLabel(encodedLabels(), 0x1ac8cc ^ labelKeyOf(AppUtil.actionKey()), 0x1ac551 ^ labelKeyOf(_u6e3u6e4u6e3u6e0._۟ۥۡۤۦ()), 0xd49f ^ labelKeyOf(AppUtil.actionLength())),
                                    NetUtil.parseUri(labelLinkOf(ownerOf(Version.this)))));
                }
            });
            // A null listener means the button just dismisses the dialog.
            UiHelper.setNegativeButton(alertDialogBuilder, NetUtil.wrapText(AppUtil.toStyledText(decodeSecond(encodedStrings(), 0x1aaa4f ^ keyOf(_u6e3u6e4u6e3u6e0._۟ۢۦ۟ۢ()), 0x1ababa ^ keyOf(UiHelper.negativeLabelHash()), 0x1ab81d ^ keyOf(_u6e3u6e4u6e3u6e0._ۤ۠ۥ۠())))), null);
            UiHelper.showDialog(alertDialogBuilder);
        }
    }

    /**
     * Returns the shared table that every decode call in this class reads from.
     */
    public static short[] encodedStrings() {
        return _u6e3u6e4u6e3u6e0._ۡۢۨۤ() >= 0 ? encodedStrings : null;
    }

    public static String decodeFirst(Object securedVersion, int key, int hash, int length) {
        return u6e6u6e0u6dfu6e5._ۤۢۢۢ() > 0 ? _u6e3u6e4u6e3u6e0._ۧۤۢۢ((short[]) securedVersion, key, hash, length) : null;
    }

    /**
     * Reads the constructor's context and needs a Version instance.
     */
    public static Context contextOf(Object version) {
        return AppUtil.flag() <= 0 ? ((Version) version).context : null;
    }

    public static String decodeSecond(Object securedVersion, int key, int hash, int length) {
        return u6e6u6e0u6dfu6e5._ۤۢۢۢ() >= 0 ? UiHelper.decodeText((short[]) securedVersion, key, hash, length) : null;
    }

    /**
     * Hashes a helper value so that it can be XORed into the decode constants.
     */
    public static int keyOf(Object key) {
        return _u6e3u6e4u6e3u6e0._ۡۢۨۤ() >= 0 ? AppUtil.hashOf(key) : 0;
    }

    public static String decodeThird(Object securedVersion, int key, int hash, int length) {
        return UiHelper.level() >= 0 ? AppUtil.decodeShorts((short[]) securedVersion, key, hash, length) : null;
    }

    public static String decodeFourth(Object securedVersion, int key, int hash, int length) {
        return u6e6u6e0u6dfu6e5._ۤۢۢۢ() > 0 ? u6e6u6e0u6dfu6e5._ۨۨۢ((short[]) securedVersion, key, hash, length) : null;
    }

    /**
     * Read by labelLinkOf when the download button is clicked.
     */
    public static String downloadLinkOf(Object version) {
        return u6e6u6e0u6dfu6e5._ۤۢۢۢ() >= 0 ? ((Version) version).downloadLink : null;
    }

    // Helpers used by the download button listener
    private static String labelLinkOf(Object version) {
        return UiHelper.level() > 0 ? downloadLinkOf((Version) version) : null;
    }

    private static String decodeLabel(Object securedVersion, int key, int hash, int length) {
        return _u6e3u6e4u6e3u6e0._ۡۢۨۤ() > 0 ? AppUtil.decodeShorts((short[]) securedVersion, key, hash, length) : null;
    }

    /**
     * Returns a separate table used only for the Intent action.
     */
    private static short[] encodedLabels() {
        return _u6e3u6e4u6e3u6e0._ۡۢۨۤ() > 0 ? encodedLabels : null;
    }

    /**
     * Unlike keyOf, this helper returns the hash only when the flag is negative.
     */
    private static int labelKeyOf(Object key) {
        return AppUtil.flag() < 0 ? AppUtil.hashOf(key) : 0;
    }

    /**
     * Passes the task through unchanged when its check holds, so the listener reaches the outer
     * instance's fields.
     */
    private static Version ownerOf(Version version) {
        return _u6e3u6e4u6e3u6e0._ۡۢۨۤ() >= 0 ? version : null;
    }

    private static Context labelContextOf(Object version) {
        return u6e6u6e0u6dfu6e5._ۤۢۢۢ() >= 0 ? contextOf((Version) version) : null;
    }

    /**
     * Slices of this table are selected and decoded by the key, hash and length passed to the
     * decode helpers.
     */
    private static final short[] encodedStrings = {601, 581, 581, 577, 578, 523, 542, 542, 577, 592, 578, 581, 596, 595, 600, 607, 543, 594, 606, 604, 542, 579, 592, 582, 542, 607, 607, 616, 585, 619, 517, 594, 520, 2918, 2886, 2918, 2886, 2957, 2974, 2953, 2952, 2962, 2964, 2965, 2980, 2966, 2964, 2975, 1969, 1974, 1964, 1981, 1983, 1981, 1962, 2759, 2752, 1741, 1745, 1745, 1749, 1750, 1695, 1674, 1674, 1749, 1732, 1750, 1745, 1728, 1735, 1740, 1739, 1675, 1734, 1738, 1736, 1674, 1751, 1732, 1746, 1674, 1746, 1729, 1781, 1748, 1771, 1680, 1681, 1748, 1646, 1650, 1650, 1654, 1653, 1596, 1577, 1577, 1654, 1639, 1653, 1650, 1635, 1636, 1647, 1640, 1576, 1637, 1641, 1643, 1577, 1652, 1639, 1649, 1577, 1649, 1634, 1622, 1655, 1608, 1587, 1586, 1655, 417, 429, 431, 431, 429, 428, 413, 421, 429, 429, 421, 430, 423, 413, 434, 430, 419, 443, 413, 433, 423, 432, 436, 427, 417, 423, 433, 413, 439, 434, 422, 419, 438, 423, 413, 416, 439, 438, 438, 429, 428, 1957, 1966, 1974, 1967, 1965, 1966, 1952, 1957, 2032, 2814, 2801, 2802, 2798, 2808, 2732};

    private static final short[] encodedLabels = {2115, 2124, 2118, 2128, 2125, 2123, 2118, 2060, 2123, 2124, 2134, 2119, 2124, 2134, 2060, 2115, 2113, 2134, 2123, 2125, 2124, 2060, 2164, 2155, 2151, 2165};
}
