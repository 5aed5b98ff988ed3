// Stand-in for com.easywsdl.exksoap2.ws_specifications.profile.WS_Profile (easyWSDL ExKsoap2; not
// served by any registry). The daldeNor client passes an empty profile: no WS-* extras are
// configured, so the stand-in holds nothing.
package com.easywsdl.exksoap2.ws_specifications.profile;

public class WS_Profile {
}
