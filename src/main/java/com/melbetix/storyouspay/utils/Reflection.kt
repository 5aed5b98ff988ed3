/*
 * Finds an Activity for a given Context, first by peeling off ContextWrapper layers and then, if
 * the chain ends in a context that is not a wrapper, by reading the framework's internal activity
 * records through reflection. getActivity recurses through baseContext until it meets an Activity.
 * Only a context that is not a ContextWrapper triggers the reflective lookup, whose failures are
 * logged and give null.
 */
package com.melbetix.storyouspay.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import java.lang.reflect.InvocationTargetException

class Reflection {
    companion object {
        fun getActivity(context: Context): Activity? {
            // An Activity is itself a ContextWrapper, so this check must come before the plain
            // wrapper case, or the recursion would unwrap past the Activity.
            return if (context is ContextWrapper && context is Activity) {
                context
            } else if (context is ContextWrapper) {
                // A wrapper around an Activity yields that Activity after one step; deeper chains
                // recurse once per layer.
                getActivity(context.baseContext)
            } else {
                getActivityByReflection()
            }
        }

        private fun getActivityByReflection(): Activity? {
            try {
                // currentActivityThread is static, so it is invoked with a null receiver.
                val activityThreadClass = Class.forName("android.app.ActivityThread")
                val activityThread =
                    activityThreadClass.getMethod("currentActivityThread").invoke(null)

                val activitiesField = activityThreadClass.getDeclaredField("mActivities")
                activitiesField.isAccessible = true

                val activities: Any = activitiesField.get(activityThread)

                // Returns the first record whose paused flag is false, in the map's iteration
                // order; if all records are paused, the loop ends and null is returned.
                for (activityRecord in (activities as Map<Any, Any?>).values) {
                    // The !! throws NullPointerException on a null record, which the catch below
                    // logs.
                    val activityRecordClass: Class<*> = activityRecord!!::class.java
                    val pausedField = activityRecordClass.getDeclaredField("paused")
                    pausedField.isAccessible = true
                    if (!pausedField.getBoolean(activityRecord)) {
                        val activityField = activityRecordClass.getDeclaredField("activity")
                        activityField.isAccessible = true
                        return activityField.get(activityRecord) as Activity
                    }
                }
            } catch (e: ClassNotFoundException) {
                // Each reflective failure is logged with its exception type, and control then
                // reaches the null return instead of throwing.
                MelbetixLog.get()
                    .error("Can not find activity to start new activity (ClassNotFoundException)", e)
            } catch (e: NoSuchMethodException) {
                MelbetixLog.get()
                    .error("Can not find activity to start new activity (NoSuchMethodException)", e)
            } catch (e: InvocationTargetException) {
                MelbetixLog.get()
                    .error(
                        "Can not find activity to start new activity (InvocationTargetException)",
                        e
                    )
            } catch (e: IllegalAccessException) {
                MelbetixLog.get()
                    .error(
                        "Can not find activity to start new activity (IllegalAccessException)",
                        e
                    )
            } catch (e: NoSuchFieldException) {
                MelbetixLog.get()
                    .error("Can not find activity to start new activity (NoSuchFieldException)", e)
            } catch (e: NullPointerException) {
                MelbetixLog.get()
                    .error("Can not find activity to start new activity (NullPointerException)", e)
            }

            return null
        }

    }
}
