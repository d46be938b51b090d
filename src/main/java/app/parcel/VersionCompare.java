/*
 * Compares dotted version strings one numeric field at a time and stops at the first field that
 * differs.
 */
package app.parcel;

public class VersionCompare {

    public static int compareVersions(String version1, String version2) {
        //0代表相等，1代表version1大，-1代表version2大
        try {
            String[] versionArr1 = version1.split("\\.");
            String[] versionArr2 = version2.split("\\.");
            int maxLen = Math.max(versionArr1.length, versionArr2.length);
            for (int i = 0; i < maxLen; i ++) {
                // A missing field counts as -1, so the longer version wins on equal prefixes:
                // "1.2" against "1.2.0" compares -1 with 0 and returns -1.
                int arr1 = -1;
                int arr2 = -1;
                if (i < versionArr1.length) {
                    arr1 = Integer.parseInt(versionArr1[i]);
                }
                if (i < versionArr2.length) {
                    arr2 = Integer.parseInt(versionArr2[i]);
                }
                if (arr1 > arr2) {
                    return 1;
                } else if (arr1 < arr2) {
                    return -1;
                }
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

}
