/*
 * Declares, purely as abstract getters, the settings a React Native host needs: entry module path,
 * asset bundle name or local bundle file, launch options, packages, developer-support flag and
 * main component name.
 */
package com.belteza.rntude.rnmanager;

import android.os.Bundle;

import com.facebook.react.ReactPackage;

import java.util.List;

public abstract class AbsRnInfo {
        public abstract String getJSMainModuleName();

        /**
         * @return assets 中的 bundle 名称
         */
        public abstract String getBundleAssetName();

        /**
         * @return bundle 文件的本地地址
         */
        public abstract String getJSBundleFile();

        public abstract Bundle getLaunchOptions();

        public abstract List<ReactPackage> getPackages();

        public abstract boolean getUseDeveloperSupport();

        public abstract String getMainComponentName();


}
