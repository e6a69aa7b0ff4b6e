/*
 * Holds verification settings; checkLevel is fixed at 37 for every instance.
 */
package com.lge.securitychecker;

public final class AppSettings {

    public final int checkLevel;

    public AppSettings(final Builder builder){
        this.checkLevel = 37;
    }

    public static final class Builder {

    }
}
