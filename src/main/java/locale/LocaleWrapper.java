/*
 * Value wrapper around a locale list holder, built from comma-separated language tags, plus static
 * helpers for creating LocaleLists and comparing locales. forLanguageTags parses each tag with
 * LocaleUtils, packs the results through LocaleListHelper into a LocaleListImpl, and wraps that.
 * equals, hashCode and toString defer to the held list. isSameLocale decides step by step whether
 * two locales count as the same, by language, pseudo-locale, likely script and country.
 */
package locale;

import android.os.LocaleList;

import java.util.Locale;

import localeutil.LocaleHelper;

public final class LocaleWrapper {

    /**
     * Shared result for null or empty input, wrapping a LocaleList with no entries.
     */
    public static final LocaleWrapper EMPTY = new LocaleWrapper(new LocaleListImpl(LocaleListHelper.of()));

    public final LocaleListHolder value;

    public LocaleWrapper(final LocaleListImpl value) {
        this.value = value;
    }

    public static LocaleWrapper forLanguageTags(final String list) {
        LocaleWrapper result;
        if (list == null || list.isEmpty()) {
            result = LocaleWrapper.EMPTY;
        } else {
            // The -1 limit keeps trailing empty parts, so "en-US,fr," yields three tags with the
            // last one empty, and each tag becomes one Locale.
            final String[] tags = list.split(",", -1);
            final Locale[] localeArray = new Locale[tags.length];
            for (int i = 0; i < localeArray.length; i++) {
                localeArray[i] = LocaleUtils.forLanguageTag(tags[i]);
            }
            result = new LocaleWrapper(new LocaleListImpl(LocaleListHelper.of(localeArray)));
        }
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof LocaleWrapper)
                && this.value.equals(((LocaleWrapper) other).value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        return value.toString();
    }

    public static final class LocaleListHelper {

        public static LocaleList of(final Locale... list) {
            return new LocaleList(list);
        }

        public static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        public static LocaleList getDefault() {
            return LocaleList.getDefault();
        }
    }

    public static final class LocaleUtils {

        public static final Locale[] pseudoLocales = {new Locale("en", "XA"), new Locale("ar", "XB")};

        public static Locale forLanguageTag(final String tag) {
            return Locale.forLanguageTag(tag);
        }

        /**
         * Equal locales match, different languages never match, and pseudo-locales match only an
         * equal locale, so en-XA against en-US returns false. Otherwise the script of locale1
         * after adding likely subtags decides. With no script, a locale1 without a country matches
         * any locale2 of the same language.
         */
        public static boolean isSameLocale(final Locale locale1, final Locale locale2) {

            if (locale1.equals(locale2))
                return true;

            if (!locale1.getLanguage().equals(locale2.getLanguage()))
                return false;

            // pseudo locales only match themselves
            if (LocaleUtils.isPseudoLocale(locale1) || LocaleUtils.isPseudoLocale(locale2))
                return false;

            final String script1 = LocaleHelper.getScript(LocaleHelper.addLikelySubtags(LocaleHelper.forLocale(locale1)));
            if (script1.isEmpty()) {
                // without a script, fall back to comparing countries
                final String country = locale1.getCountry();
                return country.isEmpty() || country.equals(locale2.getCountry());
            }

            return script1.equals(LocaleHelper.getScript(LocaleHelper.addLikelySubtags(LocaleHelper.forLocale(locale2))));
        }

        private static boolean isPseudoLocale(final Locale locale) {
            boolean isPseudoLocale = false;
            for (Locale pseudoLocale : pseudoLocales) {
                if (pseudoLocale.equals(locale)) {
                    isPseudoLocale = true;
                    break;
                }
            }
            return isPseudoLocale;
        }
    }
}
