/*
 * Produces a context whose resources use a chosen language. wrap applies the language to the
 * context's configuration, builds a configuration context from it and wraps that context. An empty
 * language leaves the configuration as it was.
 */
package app.binding2;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

public class LocaleContextWrapper  extends ContextWrapper {
    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, String language) {
        Configuration configuration = context.getResources().getConfiguration();
        LocaleUtils.setLocale(configuration, language);
        Context localeContext = context.createConfigurationContext(configuration);
        return new LocaleContextWrapper(localeContext);
    }
}
