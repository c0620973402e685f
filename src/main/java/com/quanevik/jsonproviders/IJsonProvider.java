/*
 * Supplies the data to be rendered as JSON for a request.
 */
package com.quanevik.jsonproviders;

public interface IJsonProvider {
    Object getJson();
}
