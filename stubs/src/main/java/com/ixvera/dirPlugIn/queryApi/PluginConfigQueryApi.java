/*
 * Stand-in for the platform's PluginConfigQueryApi: the directory plug-in settings; this middleware configures none.
 */
package com.ixvera.dirPlugIn.queryApi;

import org.springframework.stereotype.Service;

@Service("pluginConfigQueryApi")
public class PluginConfigQueryApi {
}
