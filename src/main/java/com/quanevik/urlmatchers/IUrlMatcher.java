/*
 * Maps an HTTP request to the provider of its JSON data.
 */
package com.quanevik.urlmatchers;

import com.quanevik.jsonproviders.IJsonProvider;

import javax.servlet.http.HttpServletRequest;

public interface IUrlMatcher {
    IJsonProvider matchUrl(HttpServletRequest request);
}
