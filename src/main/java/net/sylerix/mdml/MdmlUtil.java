/*
 * Static helper comparing dotted version strings numerically, segment by segment.
 */
package net.sylerix.mdml;

/**Provides some general static utility methods.
 */
public class MdmlUtil
{
    /**
     * Returns -1, 0 or 1. Null counts as "0", and a missing or non-numeric segment counts as 0, so
     * "1.2" equals "1.2.0" and "1.10" is greater than "1.9".
     */
    public static int compareVersions(String alpha, String bravo) {
        if (alpha == null) alpha = "0";
        if (bravo == null) bravo = "0";

        String[] alphaString = alpha.split("\\.");
        String[] bravoString = bravo.split("\\.");

        int i = 0;
        while (true) {
            // Continues while either array still has a segment at i; the first unequal pair
            // decides.
            if (alphaString.length > i || bravoString.length > i) {
                int alphaVal = 0;
                int bravoVal = 0;
                try {
                    alphaVal = Integer.parseInt(alphaString[i]);
                }
                catch (IndexOutOfBoundsException iobe) {}
                catch (NumberFormatException nfe) {}
                try {
                    bravoVal = Integer.parseInt(bravoString[i]);

                }
                catch (IndexOutOfBoundsException iobe) {}
                catch (NumberFormatException nfe) {}

                if (alphaVal < bravoVal) {
                    return -1;
                }
                else if (alphaVal > bravoVal) {
                    return 1;
                }

                i++;
            }
            else break;
        }

        return 0;
    }	
}
