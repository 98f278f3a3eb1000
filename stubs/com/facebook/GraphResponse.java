/*
 * Stand-in for the Facebook SDK (login, share, Graph): the answer of a GraphRequest, handed to its
 * callback beside the answer's JSON object.
 */
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
