package com.zennomex.hrms.fragment;

/**
 * The channels the user can subscribe to, listed from the server like the subscribed ones.
 */
public class GetatableSubScriptionFragment extends MySubscriptionFragment {

    @Override
    protected String subscribed() {
        return "N";
    }
}
