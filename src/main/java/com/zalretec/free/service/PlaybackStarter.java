/*
 * Runs PlayerService.startPlayback on the thread PlayerService creates in onCreate.
 */
package com.zalretec.free.service;

class PlaybackStarter implements Runnable {

    final PlayerService service;

    PlaybackStarter(PlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.startPlayback();
    }

}
