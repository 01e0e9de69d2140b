/*
 * Stand-in for the Vungle SDK (ad service, not rebuilt): how an ad plays, with the texts of the
 * dialog shown when the player closes an incentive ad early.
 */
package com.vungle.publisher;

public class AdConfig {
    private String cancelDialogTitle;
    private String cancelDialogBody;
    private String cancelDialogCloseButton;
    private String cancelDialogKeepWatchingButton;

    public void setIncentivizedCancelDialogTitle(String title) {
        cancelDialogTitle = title;
    }

    public void setIncentivizedCancelDialogBodyText(String body) {
        cancelDialogBody = body;
    }

    public void setIncentivizedCancelDialogCloseButtonText(String text) {
        cancelDialogCloseButton = text;
    }

    public void setIncentivizedCancelDialogKeepWatchingButtonText(String text) {
        cancelDialogKeepWatchingButton = text;
    }

    @Override
    public String toString() {
        return cancelDialogTitle + "|" + cancelDialogBody + "|" + cancelDialogCloseButton + "|" + cancelDialogKeepWatchingButton;
    }
}
