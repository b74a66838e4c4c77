/*
 * Checks a fixed update server for a newer release of this app. It downloads and parses the update
 * XML into Product, finds the Android package whose name matches, and compares version numbers. It
 * returns null when the server version is not newer. Otherwise it returns UpdateInfo filled from
 * the package and its text for the device language, with English as the fallback. Parse, package
 * or text lookup failures are thrown as exceptions, and the stream is closed in every case.
 */
package com.symerel.millionmoments.updateinfo;

import com.symerel.millionmoments.updateinfo.models.Application;
import com.symerel.millionmoments.updateinfo.models.Item;
import com.symerel.millionmoments.updateinfo.models.Package;
import com.symerel.millionmoments.updateinfo.models.Product;
import com.symerel.millionmoments.updateinfo.models.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.simpleframework.xml.core.Persister;

public final class UpdateChecker {
    // アップデート確認
    public static UpdateInfo checkForUpdate(String packageName, String version) throws Exception {
        UpdateInfo info = null;
        InputStream is = null;
        try {

            // Info(XML)を取得
            is = openStream("https://update-server.example/info/update.xml");
            Product product = parseProduct(is);
            // parseProduct swallows parse errors and returns null, so a bad document surfaces here
            // as an exception.
            if (product == null) { throw new Exception("XMLの読込みに失敗した。"); }

            // このアプリケーションの存在するパッケージが無ければ失敗
            Package pkg = findPackage(product, packageName);
            if (pkg == null) { throw new Exception("パッケージ情報を取得できなかった。"); }

            // 新しいバージョンが無い場合は終了
            if (!isNewerVersion(pkg.version, version)) { return info; }

            // アップデート情報を取得(該当言語が無ければ英語)
            Item item = findItemByLanguage(pkg.strings, Locale.getDefault().getLanguage());
            // English is the fallback only when no item matches the device language. If neither
            // exists, an exception is thrown rather than returning empty text.
            if (item == null) { item = findItemByLanguage(pkg.strings, "en"); }
            if (item == null) { throw new Exception("アイテム情報を取得できなかった。"); }

            info = new UpdateInfo();
            info.version = pkg.version;                         // アップデートのバージョン
            info.updateUrl = pkg.update;
            info.market = pkg.market;
            info.title = item.title;                            // アップデートのタイトル
            info.description = item.description;                // アップデートの内容
        } finally {
            if (is != null) {
                // This runs on the not-newer return and on every thrown exception too, so the
                // connection stream is always closed once it was opened.
                is.close();
            }
        }

        return info;
    }

    // 言語比較・検索
    private static Item findItemByLanguage(Strings strings, String language) {
        // The first item with an exactly equal language code wins, and later duplicates are
        // ignored.
        for (Item item : strings.items) {
            if (!item.language.equals(language)) { continue; }
            return item;
        }
        return null;
    }

    // パッケージ比較・検索
    private static Package findPackage(Product xml, String packageName) {
        for (Application application : xml.applications) {
            // Only applications whose platform is exactly Android are searched. The first package
            // with the matching name across them is returned.
            if (!application.platform.equals("Android")) { continue; }
            for (Package pkg : application.packages) {
                // Package name is optional in the XML; a package without one is skipped.
                if (pkg.name == null || !pkg.name.equals(packageName)) { continue; }
                return pkg;
            }
        }
        return null;
    }

    // XML読込み(Simple Framework使用)
    private static Product parseProduct(InputStream is) {
        Product product = null;
        try {
            product = new Persister().read(Product.class, is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return product;
    }

    // ストリーム取得
    private static InputStream openStream(String url) {
        try {
            // Every failure is printed and turned into a null return instead of an exception.
            return new URL(url).openConnection().getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Compares dot-separated integers part by part, padding the shorter version with zeros. For
     * example, "1.2" vs "1.10" compares 2 < 10 and returns false, while "1.2.1" vs "1.2" compares
     * 1 > 0 and returns true. Equal versions return false, and any non-numeric part is caught and
     * treated as no update.
     */
    private static boolean isNewerVersion(String newVersion, String currentVersion) {
        try {
            String[] newVersionString = newVersion.split("\\.");
            String[] currentVersionString = currentVersion.split("\\.");
            // The loop runs to the longer version's length, so extra trailing parts still count.
            int i = (currentVersionString.length > newVersionString.length) ? currentVersionString.length : newVersionString.length;
            for (int j = 0; j < i; j++) {
                int newVersionInt = (j < newVersionString.length) ? Integer.parseInt(newVersionString[j]) : 0;
                int currentVersionInt = (j < currentVersionString.length) ? Integer.parseInt(currentVersionString[j]) : 0;
                if (newVersionInt > currentVersionInt) {
                    return true;
                }
                if (currentVersionInt > newVersionInt) {
                    return false;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
