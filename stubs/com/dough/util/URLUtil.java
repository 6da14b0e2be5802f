// Replacement for the framework's URL helper.
package com.dough.util;

public final class URLUtil {

    /**
     * Joins the parts onto the base with exactly one "/" between each two.
     */
    public static String appendPartsToPath(String base, String... parts) {
        StringBuilder url = new StringBuilder(base);
        for (String part : parts) {
            while (url.length() > 0 && url.charAt(url.length() - 1) == '/') url.setLength(url.length() - 1);
            url.append('/').append(part.replaceFirst("^/+", ""));
        }
        return url.toString();
    }
}
