package com.symerel.millionmoments.scene;

/**
 * Ending message.
 */
final class EndingMessage extends Message {

    final EndingScene owner;

    /**
     * Constructor.
     * 
     * @param owner
     *            Owner
     * @param text
     *            Text
     */
    EndingMessage(EndingScene owner, String text) {
        // Starts at frame 720, after the last credit line at 600.
        super(text, 12 * 60);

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
        // The elapsed >= 0 check is redundant given the second test, so this fires once more than
        // 300 frames have passed since startTime.
        if ((0 <= elapsed) && (Message.LIFE < elapsed)) {
            // Set flag.
            owner.ended = true;
        }
    }
}
