/*
 * Binds itself to the given view through setPresenter in its constructor; start has no body.
 */
package com.belvanix.migamesdk.pay.local;

public class LocalPayPresenterImpl implements LocalPayPresenter {

    private LocalPayView view;

    public LocalPayPresenterImpl(LocalPayComponent component, LocalPayView view){
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }
}
