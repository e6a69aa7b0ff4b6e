/*
 * Adapts an Android LocaleList to the LocaleListHolder interface and forwards each query to the
 * wrapped list. unwrap exposes that list so that equals can compare two holders by their
 * underlying lists.
 */
package locale;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListImpl implements LocaleListHolder {

    public final LocaleList list;

    /**
     * The argument must be a LocaleList, otherwise the cast throws ClassCastException.
     */
    public LocaleListImpl(Object list) {
        this.list = (LocaleList) list;
    }

    @Override
    public final boolean equals(final Object other) {
        return this.list.equals(((LocaleListHolder) other).unwrap());
    }

    @Override
    public final Locale get(final int index) {
        return this.list.get(index);
    }

    @Override
    public final int hashCode() {
        return this.list.hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.list.isEmpty();
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    @Override
    public final String toLanguageTags() {
        return this.list.toLanguageTags();
    }

    @Override
    public final String toString() {
        return this.list.toString();
    }

    @Override
    public final Object unwrap() {
        return this.list;
    }
}
