package com.symerel.millionmoments.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.symerel.common.extensions.ImageUtils;
import com.symerel.common.extensions.ScMediaStoreImages;
import com.symerel.common.extensions.XorShiftRandom;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;
import com.symerel.millionmoments.core.dao.Picture;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Game manager.
 */
public final class GameManager {

    /** Instance of game manager. */
    static GameManager instance = null;

    /**
     * Get game manager.
     * 
     * @return Instance of game manager
     */
    public static GameManager getInstance() {
        // Lazily created on first call and not synchronized, so the first call has to happen on
        // one thread; release() clears it, and the next call builds a fresh manager with default
        // state.
        if (null == instance) {
            instance = new GameManager();
        }
        return instance;
    }

    /** Current scene. */
    private Scene scene = new DefaultScene();

    /** Scale. */
    private float scale = 1.0f;

    /** Offset. */
    private float offsetX = 0.0f;

    /** Offset. */
    private float offsetY = 0.0f;

    /** Width. */
    private float width = 800.0f;

    /** Height. */
    private float height = 480.0f;

    /** Random */
    private XorShiftRandom random = new XorShiftRandom();

    /** Player stats */
    private PlayerStats player = new PlayerStats();

    /** Enemy stats */
    private PlayerStats enemy = new PlayerStats();

    /** Book cover */
    private Bitmap bookCover;

    /** Picture cover */
    private Bitmap pictureCover;

    /** Floor */
    private int floor;

    /** Time */
    private int time = 10000;

    /**
     * Set book cover.
     * 
     * @param cover
     *            Book cover
     */
    private void setBookCover(Bitmap cover) {
        // Release old cover
        if (bookCover != null) {
            // A bitmap that is already recycled is left alone; only a live one is recycled. After
            // this, any reference returned earlier by getBookCover() must no longer be drawn.
            if (bookCover.isRecycled() == false) {
                bookCover.recycle();
            }
        }

        // Set new cover
        bookCover = cover;
    }

    /**
     * Set picture cover.
     * 
     * @param cover
     *            Picture cover
     */
    private void setPictureCover(Bitmap cover) {
        // Release old cover
        if (pictureCover != null) {
            // Same rule as for the book cover: a picture returned earlier by getPictureCover() is
            // invalid once it has been replaced here.
            if (pictureCover.isRecycled() == false) {
                pictureCover.recycle();
            }
        }

        // Set new cover
        pictureCover = cover;
    }

    /**
     * Release the instance and its covers.
     */
    static void release() {
        // Both covers are released before the instance is dropped so their bitmaps are recycled
        // rather than left to the collector.
        if (instance != null) {
            instance.setBookCover(null);
            instance.setPictureCover(null);
            instance = null;
        }
    }

    /** Context reference. */
    private WeakReference<Context> contextRef;

    /**
     * Get context.
     * 
     * @return Context
     */
    private Context getContext() {
        Context context = null;
        if (contextRef != null) {
            // The context is held weakly, so this returns null once the context is collected or if
            // setContext() was never called.
            context = contextRef.get();
        }
        return context;
    }

    /**
     * Convert from screen coordinates to game coordinates.
     * 
     * @param screen
     *            Screen coordinates
     * @return Game coordinats
     */
    public final PointF toGameCoords(PointF screen) {
        // Inverse of the screen mapping: game = (screen - offset) / scale. With scale 2 and offset
        // (40, 0), screen (440, 100) maps to game (200, 50). A scale of 0 gives infinite or NaN
        // coordinates.
        PointF point = new PointF((screen.x - offsetX) / scale,
                (screen.y - offsetY) / scale);
        return point;
    }

    /**
     * Set scale.
     * 
     * @param scale
     *            Scale
     */
    public final void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Set offset.
     * 
     * @param x
     *            Offset x
     * @param y
     *            Offset y
     */
    public final void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    /**
     * Set floor.
     * 
     * @param floor
     *            Floor
     */
    public final void setFloor(int floor) {
        this.floor = floor;
    }

    /**
     * Set context.
     * 
     * @param context
     *            Context
     */
    public final void setContext(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    /**
     * Change scene.
     * 
     * @param id
     *            Scene ID
     */
    public final void changeScene(String id) {
        // Create scene.
        Scene s = null;
        // The IDs are matched exactly as written, including their spelling. An unknown or null ID
        // falls through to DefaultScene. The scene class does not always share the ID's name:
        // "IntroScene" builds FloorScene, "BattleScene" builds PhaseScene, and "WinScene" builds
        // LevelUpScene.
        if ("OpningScene".equals(id)) {
            s = new OpeningScene();
        } else if ("TitleScene".equals(id)) {
            s = new TitleScene();
        } else if ("IntroScene".equals(id)) {
            s = new FloorScene();
        } else if ("ShopScene".equals(id)) {
            s = new ShopScene();
        } else if ("BattleScene".equals(id)) {
            s = new PhaseScene();
        } else if ("TresureScene".equals(id)) {
            s = new TreasureScene();
        } else if ("EscapeScene".equals(id)) {
            s = new EscapeScene();
        } else if ("NotingScene".equals(id)) {
            s = new NothingScene();
        } else if ("ScoreScene".equals(id)) {
            s = new ScoreScene();
        } else if ("GameOverScene".equals(id)) {
            s = new GameOverScene();
        } else if ("WinScene".equals(id)) {
            s = new LevelUpScene();
        } else if ("EndingScene".equals(id)) {
            s = new EndingScene();
        } else {
            s = new DefaultScene();
        }

        // Exit old scene
        if (scene != null) {
            // The old scene's onExit runs before the new scene's onEnter, and the new scene is
            // already constructed at that point. Scenes whose onEnter changes shared state
            // (FloorScene climbs a floor) therefore do so after the old scene has exited.
            scene.onExit();
        }

        // Set new scene
        scene = s;
        // onEnter runs after the field is assigned, so a changeScene call made from inside onEnter
        // replaces this scene.
        scene.onEnter();
    }

    /**
     * Get scene.
     * 
     * @return Scene
     */
    public final Scene getScene() {
        return scene;
    }

    /**
     * Set time.
     * 
     * @param time
     *            Time
     */
    public final void setTime(int time) {
        this.time = time;
    }

    /**
     * Set portrait size.
     */
    public final void setPortraitSize() {
        // Set size
        width = 480.0f;
        // Swaps the default 800x480 logical size for 480x800. The scenes draw at fixed x = 240,
        // which is the horizontal centre only in this portrait size.
        height = 800.0f;
    }

    /**
     * Add time.
     * 
     * @param time
     *            Time
     */
    public final void addTime(int time) {
        // Unchecked add: a negative value can make the time negative, and very large values
        // overflow int.
        this.time += time;
    }

    /**
     * Get width
     * 
     * @return Width
     */
    public final float getWidth() {
        return width;
    }

    /**
     * Get height
     * 
     * @return Height
     */
    public final float getHeight() {
        return height;
    }

    /**
     * Get random.
     * 
     * @return Random
     */
    public final XorShiftRandom getRandom() {
        return random;
    }

    /**
     * Get player stats.
     * 
     * @return Player stats.
     */
    public final PlayerStats getPlayer() {
        return player;
    }

    /**
     * Get book cover.
     * 
     * @return Book cover.
     */
    public final Bitmap getBookCover() {
        return bookCover;
    }

    /**
     * Get enemy.
     * 
     * @return Enemy stats.
     */
    public final PlayerStats getEnemy() {
        return enemy;
    }

    /**
     * Get enemy picture.
     * 
     * @return Enemy picture.
     */
    public final Bitmap getPictureCover() {
        return pictureCover;
    }

    /**
     * Get floor.
     * 
     * @return Floor.
     */
    public final int getFloor() {
        return floor;
    }

    /**
     * Climb.
     */
    public final void climb() {
        // Incremented on every FloorScene enter; loadBook() resets it to 0.
        floor++;
    }

    /**
     * Get time.
     * 
     * @return Time.
     */
    public final int getTime() {
        return time;
    }

    /**
     * Load book.
     */
    public final void loadBook() {
        // Reset floor
        floor = 0;

        // Get context
        Context context = GameManager.getInstance().getContext();
        AppDatabase db = new AppDatabase();

        // Find book
        Book book = db.findBookById(Book.ALL_BOOK_ID);

        // Set player properties
        long dateMillis = book.getDateMillis();
        // A date of 0 or less marks a book without a cover photo, which takes the fixed-stats
        // branch below.
        if (0L < dateMillis) {
            // Get file path
            String path = book.getCoverPath();

            // Get player
            PlayerStats player = GameManager.getInstance().getPlayer();

            // Seed from the sum of the path's bytes
            byte[] bytes = path.getBytes();
            // The seed is the sum of the path's bytes in the platform charset, so the same path
            // always yields the same stats. Bytes are signed, so non-ASCII paths can add negative
            // values, and different paths with equal sums give identical stats.
            int seed = 0;
            for (byte b : bytes) {
                seed += b;
            }

            // Initialize player
            XorShiftRandom random = new XorShiftRandom(seed);
            StatBlock bonus = new StatBlock();
            // Each stat draws 1..20 from the seeded generator. Max HP is 60..250 in steps of 10 (a
            // draw of 7 gives 120); the other stats are 6..25. The draws must stay in this order
            // for a given seed to keep producing the same stats.
            bonus.exp = (random.nextIntBelow(20) + 1) * 10 + 50;
            bonus.strength = random.nextIntBelow(20) + 1 + 5;
            bonus.speed = random.nextIntBelow(20) + 1 + 5;
            bonus.defense = random.nextIntBelow(20) + 1 + 5;
            bonus.luck = random.nextIntBelow(20) + 1 + 5;
            bonus.charm = random.nextIntBelow(20) + 1 + 5;
            player.baseStats = bonus;

            // Decode options
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 halves the memory of ARGB_8888 and drops alpha, which is enough for an
            // opaque thumbnail.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = false;

            // Get media
            ScMediaStoreImages media = ScMediaStoreImages.fromFile(new File(
                    path));
            // Get thumbnail; a cover path that media store cannot resolve gets the app icon.
            Bitmap bitmap = null == media ? ImageUtils.decodeResource(android.R.drawable.sym_def_app_icon)
                    : media.getRotatedThumbnail(ScMediaStoreImages.Kind.MINI, options);
            // The new thumbnail replaces the old cover, and the old bitmap is recycled.
            setBookCover(bitmap);
        } else {
            // Set player properties
            GameManager.getInstance().getPlayer().baseStats = StatBlock
                    .create(1, 3);

            // Set icon as cover
            Bitmap bitmap = ImageUtils
                    .decodeResource(android.R.drawable.sym_def_app_icon);
            setBookCover(bitmap);
        }
    }

    /**
     * Load picture.
     */
    public final void loadPicture() {
        // Get context
        Context context = GameManager.getInstance().getContext();
        AppDatabase db = new AppDatabase();

        // Find picture
        Picture picture = db.findRandomPicture();
        // When the database has no picture, the default app icon is used, so the picture cover is
        // never left at its previous value.
        if (null != picture) {
            // Get file
            String absPath = picture.getAbsolutePath();

            // Decode options
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = false;

            // Get media
            ScMediaStoreImages media = ScMediaStoreImages.fromFile(new File(
                    absPath));
            // Get thumbnail; a picture that media store cannot resolve gets the app icon.
            Bitmap bitmap = null == media ? ImageUtils.decodeResource(android.R.drawable.sym_def_app_icon)
                    : media.getRotatedThumbnail(ScMediaStoreImages.Kind.MINI, options);
            setPictureCover(bitmap);
        } else {
            // Set icon as cover
            Bitmap bitmap = ImageUtils
                    .decodeResource(android.R.drawable.sym_def_app_icon);
            setPictureCover(bitmap);
        }

        // Create enemy
        int floor = GameManager.getInstance().floor;
        // Enemy strength scales with the current floor, so loadPicture must run after the floor
        // has been set or climbed.
        GameManager.getInstance().enemy.baseStats = StatBlock.create(floor, 4);
    }
}
