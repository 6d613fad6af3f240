// Stand-in for the Facebook Audience Network SDK (no ad server here): the type every ad and callback shares.
package com.facebook.ads;

public interface Ad {
}
