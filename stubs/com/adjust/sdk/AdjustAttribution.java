// Stand-in for Adjust (com.adjust.sdk, attribution service, not served): an install's attribution.
package com.adjust.sdk;

public class AdjustAttribution {

    public String network;
}
