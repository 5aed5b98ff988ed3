package co.braveno.epos.models.mappers

/**
 * A list of apps that can handle a request. This is used to determine which app to open the intent to.
 * @param priority The priority of the app.
 * @param packageName The package names of the app.
 * @param componentName The component name of the app's entry activity.
 */
enum class HandlerApp(val priority: Int, val packageName: String, val componentName: String) {
    /**
     * Priorities are distinct, from 7 for PAY_APP_V3 down to 0 for INTERNAL_MOCKED_APP. All V3
     * variants share one activity class name, as do all V2 variants, so only packageName tells
     * them apart.
     */
    PAY_APP_V3(7, "com.belrono.terminal", "com.belrono.terminal.MainActivity"),
    PAY_APP_V3_UAT(6, "com.belrono.terminal.uat", "com.belrono.terminal.MainActivity"),
    PAY_APP_V3_OPTIMIZED(5, "com.belrono.terminal.optimized", "com.belrono.terminal.MainActivity"),
    PAY_APP_V3_DEBUG(4, "com.belrono.terminal.debug", "com.belrono.terminal.MainActivity"),
    PAY_APP_V2(3, "sk.co.braveno.posapp", "sk.co.braveno.posapp.activity.FragmentHostActivity"),
    PAY_APP_V2_UAT(2, "sk.co.braveno.posapp.uat", "sk.co.braveno.posapp.activity.FragmentHostActivity"),
    PAY_APP_V2_DEBUG(1, "sk.co.braveno.posapp.debug", "sk.co.braveno.posapp.activity.FragmentHostActivity"),
    INTERNAL_MOCKED_APP(0, "co.braveno.mockterminalapp", "co.braveno.mockterminalapp.MockAppActivity");
}
