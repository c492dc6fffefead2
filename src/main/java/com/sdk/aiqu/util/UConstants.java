package com.sdk.aiqu.util;

public class UConstants {

    /** Package of the companion box app (setting sdk_box_package). */
    public static String getAiquBoxPackageName() {
        return WancmsSDKAppService.boxPackage;
    }
}
