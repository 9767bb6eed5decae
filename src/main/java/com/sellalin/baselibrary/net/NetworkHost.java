/*
 * Lists three server environments, each pairing an API base URL with an image base URL. PUBLISH
 * serves images from a separate host, while the other two serve them from an img path under the
 * API host. Every URL ends in a slash, so callers can append relative paths.
 */
package com.sellalin.baselibrary.net;

/**
 * Server environments, each with its API domain and its image domain.
 */
public enum NetworkHost {
    DEBUG("http://debug.loanapp.example/", "http://debug.loanapp.example/img/"),
    DEVELOP("http://dev.loanapp.example/", "http://dev.loanapp.example/img/"),
    PUBLISH("http://api.loanapp.example/", "http://img.loanapp.example/");

    private final String serverDomain;
    private final String imageServerDomain;

    NetworkHost(String serverDomain, String imageServerDomain) {
        this.serverDomain = serverDomain;
        this.imageServerDomain = imageServerDomain;
    }

    public String getServerDomain() {
        return serverDomain;
    }

    public String getImageServerDomain() {
        return imageServerDomain;
    }
}
