package com.symerel.millionmoments.scene;

/**
 * Opening message.
 */
final class OpeningMessage extends Message {

    final OpeningScene owner;

    /**
     * Constructor.
     * 
     * @param owner
     *            Owner
     * @param text
     *            Text
     */
    OpeningMessage(OpeningScene owner, String text) {
        // Starts at frame 600, after the last story line at 480.
        super(text, 10 * 60);

        this.owner = owner;
    }

    /**
     * On update event.
     */
    @Override
    public final void update() {
        super.update();

        // If specified frames have elapsed.
        int elapsed = getTicks() - startTime;
        // Fires on every update once more than 300 frames have passed, so changeScene repeats
        // unless the message stops updating after the scene changes.
        if ((0 <= elapsed) && (Message.LIFE < elapsed)) {
            // Transit.
            OpeningScene.goToTitle();
        }
    }
}
