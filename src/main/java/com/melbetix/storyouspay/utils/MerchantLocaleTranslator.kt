/*
 * Keeps an in-memory table of app string resources resolved for a chosen locale, apart from the
 * device's own configuration. setLocale stores the locale, then initResources rebuilds the table
 * by switching the Resources configuration, reading every int field of R.string and restoring the
 * original locale. It also maps each string in the device's current language to its en-US text for
 * reverse lookup. All lookups return null until setLocale has filled the table.
 */
package com.melbetix.storyouspay.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.SparseArray
import com.melbetix.delivery.common.StringResProvider
import com.melbetix.storyouspay.R
import java.lang.reflect.Modifier
import java.util.HashMap
import java.util.Locale

/**
 * Translator for application resources used for correct text translation according to actual
 * locale on this device.
 */

object MerchantLocaleTranslator {

    /**
     * Exposes the table through StringResProvider, turning a missing id into an empty string.
     */
    val stringResProvider: StringResProvider = object : StringResProvider{
        override fun getString(resId: Int, vararg formatArgs: Any?): String =
            MerchantLocaleTranslator.getString(resId, *formatArgs) ?: ""
    }

    private val defaultLocale = Locale("en", "US")
    private var sLocale: Locale? = null
    private var sLastLocaleCode: String? = null

    private var merchantStrings = android.util.SparseArray<String>()
    private val appToDefaultStringMap = HashMap<String, String>()

    @Synchronized
    fun setLocale(context: Context, locale: Locale) {
        // Emptying the table on a locale change stops initResources from skipping the reload.
        if (sLocale == null || sLocale != locale) {
            merchantStrings.clear()
        }
        sLocale = locale
        initResources(context)
    }

    private fun initResources(context: Context) {
        val res = context.resources
        if (res == null) return
        val conf = res.configuration
        // A rebuild is skipped only when the table is filled and the device display language
        // matches the one seen at the last build.
        if (merchantStrings.size() > 0) {
            if (sLastLocaleCode != null && sLastLocaleCode == conf.locale.displayLanguage) {
                return
            }
        }
        // Three passes are made: device locale, en-US, and the chosen locale. Each pass changes
        // and then restores the configuration.
        val currentStrings = getStringsForLocale(res, conf, conf.locale)
        val defaultTranslation = getStringsForLocale(res, conf, defaultLocale)
        merchantStrings = getStringsForLocale(res, conf, sLocale)
        for (i in 0 until currentStrings.size()) {
            val currentStringId = currentStrings.keyAt(i)
            val currentValue = currentStrings.get(currentStringId)
            val defaultValue = defaultTranslation.get(currentStringId)
            // Keys are device-language texts, so two ids with equal text keep only the last
            // default value. The map is never cleared.
            appToDefaultStringMap.put(currentValue, defaultValue)
        }
        sLastLocaleCode = conf.locale.displayLanguage
    }

    private fun getStringsForLocale(res: Resources, conf: Configuration, locale: Locale?): SparseArray<String> {
        val strings = SparseArray<String>()
        val baseLocale = conf.locale
        // The shared Configuration is changed in place. Without the restore at the end, the app
        // would keep showing this locale.
        conf.locale = locale
        res.updateConfiguration(conf, null)
        val rClass = R.string::class.java
        for (f in rClass.declaredFields) {
            // Only static, non-private int fields count as string ids.
            if (Modifier.isStatic(f.modifiers) && !Modifier.isPrivate(f.modifiers) && f.type == Int::class.javaPrimitiveType) {
                try {
                    val rval = f.getInt(null)
                    strings.append(rval, res.getString(rval))
                } catch (e: IllegalArgumentException) {
                } catch (e: IllegalAccessException) {
                } catch (e: Resources.NotFoundException) {
                    MelbetixLog.get().debug("TemplateFacade.initResources: Resources.NotFoundException " + f.name)
                }
            }
        }
        conf.locale = baseLocale
        res.updateConfiguration(conf, null)
        return strings
    }

    fun getString(context: Context, resName: String): String? {
        val resId = context.resources.getIdentifier(resName, "string", context.packageName)
        return try {
            // An unknown name resolves to id 0, which yields null from the table rather than
            // resName.
            merchantStrings.get(resId)
        } catch (e: Throwable) {
            resName
        }
    }

    fun getString(resId: Int): String? {
        return merchantStrings.get(resId)
    }

    fun getString(resId: Int, vararg formatArgs: Any?): String? {
        val template = merchantStrings.get(resId) ?: return null
        // Formatting follows the JVM default locale, not sLocale.
        return String.format(template, *formatArgs)
    }

    /**
     * Turns displayed text back into its en-US wording, or null if it is unknown.
     */
    fun getDefaultTranslation(string: String): String? = appToDefaultStringMap[string]
}
