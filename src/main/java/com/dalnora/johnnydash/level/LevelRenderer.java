/*
 * Draws one frame of the endless level from a LevelPlayer's state, plus a separate HUD pass.
 * render clears the screen and fills the sky and the visible ramps through the shape batch. It
 * then draws scenery, pet, hazards, the target sign and the hero through the sprite batch, and
 * last the two scenes that overlap a culling box. The camera and that box both follow cameraX each
 * frame. renderHud draws the distance score, warning icons and the mission banner. Most code only
 * reads LevelPlayer fields, but renderSlots writes its slot fields, so it decides when a banner
 * starts and ends.
 */
package com.dalnora.johnnydash.level;

import com.dalnora.johnnydash.GameAssets;
import com.dalnora.johnnydash.Mission;
import com.dalnora.johnnydash.framework.impl.GameActivity;
import com.dalnora.johnnydash.framework.impl.GLGraphics;
import com.dalnora.johnnydash.game.Camera;
import com.dalnora.johnnydash.game.RgbaColor;
import com.dalnora.johnnydash.game.ShapeBatch;
import com.dalnora.johnnydash.game.SpriteBatch;
import com.dalnora.johnnydash.geometry.Box;
import com.dalnora.johnnydash.geometry.Collisions;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the world and the HUD from LevelPlayer's public fields. It also starts and ends the mission
 * banner, writing LevelPlayer's slot fields.
 */
public class LevelRenderer {
   GLGraphics glHost;
   LevelPlayer player;
   SpriteBatch batch;
   /**
    * The camera for the world view, 16 by 10 units, centred each frame on cameraX and on a damped
    * version of the hero's height.
    */
   Camera scorePanel;
   Box bounds;
   /**
    * Untextured batch for the gradient sky and ramp details; the scenes also receive it when they
    * draw.
    */
   ShapeBatch spriteSheet;
   RgbaColor skyColor;
   RgbaColor groundColor;
   RgbaColor shadowColor;
   RgbaColor greenColor;
   RgbaColor redColor;
   RgbaColor whiteColor;

   public LevelRenderer(GLGraphics renderer, SpriteBatch sb2, LevelPlayer player) {
      this.glHost = renderer;
      this.player = player;
      this.batch = sb2;
      this.scorePanel = new Camera(this.glHost, 16.0F, 10.0F);
      // Culling box reaching 9 units either side of cameraX.
      this.bounds = new Box(-1.0F, 0.0F, 18.0F, 10.0F);
      this.spriteSheet = new ShapeBatch(renderer, 75);
      this.skyColor = new RgbaColor(177, 234, 252, 255);
      this.groundColor = new RgbaColor(221, 246, 247, 255);
      this.greenColor = new RgbaColor(0, 150, 0, 255);
      this.redColor = new RgbaColor(166, 11, 11, 255);
      this.shadowColor = new RgbaColor(150, 25, 0, 125);
      this.whiteColor = new RgbaColor("#ffffff", 1.0F);
   }

   /**
    * Call once per frame. Later layers draw on top, so the order is clear, sky, blend setup, world
    * sprites, then scenes. Scenes are drawn even in the intro state, and after the hero, so they
    * cover it.
    */
   public void render(GameAssets assets) {
      GL10 gl10 = this.glHost.getGL();
      this.scorePanel.position.x = this.player.cameraX;
      // The view rises a tenth of the hero's height above 1.7, but never goes below 5. A hero at y
      // 11.7 gives 6.0.
      this.scorePanel.position.y = (this.player.hero.position.y - 1.7F) / 10.0F + 5.0F;
      if (this.scorePanel.position.y < 5.0F) {
         this.scorePanel.position.y = 5.0F;
      }

      // apply must follow the position update so this frame's projection uses the new centre.
      this.scorePanel.apply();
      // The view is 16 wide around cameraX, so this 18-wide box culls with one spare unit on each
      // side of the screen.
      this.bounds.position.x = this.player.cameraX - 9.0F;
      gl10.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
      gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);
      this.renderBackground();
      // These settings come after renderBackground, so they apply only to the sprites drawn after
      // it.
      gl10.glEnable(GL10.GL_BLEND);
      // GL_ONE as the source factor adds texture colour unscaled, which gives correct edges only
      // for textures whose colours are premultiplied by alpha.
      gl10.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
      gl10.glEnable(GL10.GL_TEXTURE_2D);
      // The intro state skips world objects and draws only the scenes.
      if (this.player.state != 4) {
         // Scenery is on its own texture, so renderObstacles opens and closes its own batch before
         // the gameplay1 batch begins, which also puts it beneath everything else.
         this.renderObstacles(assets);
         // Draw order is scenery, then pet, hazards and target, with the hero last so it is on
         // top.
         this.batch.beginBatch(assets.gameplay1Texture);
         this.player.pet.draw(this.batch, assets);
         this.renderObjects(assets);
         // A null target draws no sign.
         if (this.player.target != null) {
            this.batch
               .draw(
                  this.player.target.x,
                  this.player.target.y,
                  1.34375F,
                  0.78125F,
                  assets.signRegion
               );
         }

         this.player.hero.draw(this.batch, assets);
         this.batch.endBatch();
      }

      // Each scene is tested on its own, so both draw in the same frame when the view straddles
      // them.
      if (Collisions.intersects(this.bounds, this.player.sceneA.bounds)) {
         this.player.sceneA.draw(assets, gl10, this.spriteSheet, this.batch);
      }

      if (Collisions.intersects(this.bounds, this.player.sceneB.bounds)) {
         this.player.sceneB.draw(assets, gl10, this.spriteSheet, this.batch);
      }
   }

   /**
    * The shape batch is rebuilt every frame: clear drops last frame's shapes, the gradient quad
    * fills exactly the 16 by 10 view around the camera, blending groundColor into skyColor, and
    * flush sends it all before blending and texturing are enabled.
    */
   private void renderBackground() {
      this.spriteSheet.clear();
      this.spriteSheet
         .addGradientQuad(
            0,
            this.scorePanel.position.x,
            this.scorePanel.position.y,
            16.0F,
            10.0F,
            this.groundColor,
            this.skyColor,
            4
         );
      // In state 3 the ramp list is still null, since begin has not run.
      if (this.player.state != 3) {
         // Each ramp is treated as a Decoration, and only those whose bounds meet the culling box
         // add their shapes.
         int pathCount = this.player.ramps.size();

         for (int pathIndex = 0; pathIndex < pathCount; pathIndex++) {
            Decoration path = (Decoration)this.player.ramps.get(pathIndex);
            if (Collisions.intersects(this.bounds, path.bounds)) {
               path.renderDetails(this.spriteSheet);
            }
         }
      }

      this.spriteSheet.flush();
   }

   /**
    * Coin entries are drawn as Scenery on gameplay2Texture and animated by the hero's state time.
    */
   private void renderObstacles(GameAssets assets) {
      this.batch.beginBatch(assets.gameplay2Texture);
      int itemCount = this.player.coins.size();

      for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
         Scenery item = (Scenery)this.player.coins.get(itemIndex);
         if (Collisions.intersects(this.bounds, item.bounds)) {
            item.renderSprite(this.batch, assets, this.player.hero.getStateTime());
         }
      }

      this.batch.endBatch();
   }

   /**
    * Flying hazards are drawn even outside the culling box.
    */
   private void renderObjects(GameAssets assets) {
      // Hazards are gathered into a new local list, then drawn in a second pass in list order.
      List visibleObjects = new ArrayList();
      int hazardCount = this.player.obstacles.size();

      for (int hazardIndex = 0; hazardIndex < hazardCount; hazardIndex++) {
         if (Collisions.intersects(this.bounds, ((Hazard)this.player.obstacles.get(hazardIndex)).bounds)
            || ((Hazard)this.player.obstacles.get(hazardIndex)).isAlwaysDrawn()) {
            visibleObjects.add(this.player.obstacles.get(hazardIndex));
         }
      }

      int objectCount = visibleObjects.size();

      // Hazards animate on player.elapsed, the level clock, unlike coins, which use the hero's
      // state time.
      for (int objectIndex = 0; objectIndex < objectCount; objectIndex++) {
         ((Hazard)visibleObjects.get(objectIndex)).render(this.batch, assets, this.player.elapsed);
      }

      visibleObjects.clear();
   }

   /**
    * The HUD score is the hero's distance. The record font and icon appear only when it is
    * strictly above bestScore.
    */
   public void renderHud(GameAssets assets, GameActivity activity) {
      int coinCount = this.player.hero.getDistance();
      // As in render, the intro state (4) skips the warning icons.
      if (this.player.state != 4) {
         this.renderTrail(assets);
      }

      this.batch.beginBatch(assets.gameplay3Texture);
      // A tie is not a record: distance 120 with bestScore 120 uses scoreDigits and scoreIcon.
      if (coinCount > this.player.bestScore) {
         assets.recordDigits.drawText(this.batch, "" + coinCount, 14.3F, 9.5F, 0, true);
         this.batch
            .draw(
               14.8F,
               9.5F,
               0.40625F,
               0.34375F,
               assets.recordIcon
            );
      } else {
         assets.scoreDigits.drawText(this.batch, "" + coinCount, 14.3F, 9.5F, 0, true);
         this.batch
            .draw(
               14.8F,
               9.5F,
               0.40625F,
               0.34375F,
               assets.scoreIcon
            );
      }

      // The moon icon is drawn in both branches, just right of the score icon at 15.5.
      this.batch
         .draw(
            15.5F,
            9.5F,
            0.625F,
            0.625F,
            assets.gp3Moon
         );
      this.batch.endBatch();
      // The banner comes after this batch is closed, because it opens its own batch on
      // gameplay4Texture and then draws text with the font.
      this.renderSlots(assets, activity);
   }

   /**
    * The batch is begun only when a warning chaser exists, and ended only if it was begun. Every
    * warning hazard is cast to Chaser.
    */
   private void renderTrail(GameAssets assets) {
      boolean needsBegin = true;
      int hazardCount = this.player.obstacles.size();

      for (int hazardIndex = 0; hazardIndex < hazardCount; hazardIndex++) {
         if (((Hazard)this.player.obstacles.get(hazardIndex)).isWarning()) {
            if (needsBegin) {
               this.batch.beginBatch(assets.gameplay1Texture);
               needsBegin = false;
            }

            // Every warning hazard is drawn at x 15.5 plus its wobble, the same column as the moon
            // icon, while y follows the chaser's world height.
            Chaser chaser = (Chaser)this.player.obstacles.get(hazardIndex);
            this.batch
               .draw(
                  15.5F + chaser.wobble,
                  chaser.position.y,
                  chaser.getSpriteWidth(),
                  chaser.getSpriteHeight(),
                  assets.chaserIcon
               );
         }
      }

      if (!needsBegin) {
         this.batch.endBatch();
      }
   }

   /**
    * When idle, this takes the highest-numbered ready slot; the banner shows from the next frame.
    * slotTimer only advances in updateSlots, so the banner freezes outside the running state.
    */
   private void renderSlots(GameAssets assets, GameActivity activity) {
      // An activeSlot of -1 means no banner is showing.
      if (this.player.activeSlot == -1) {
         for (int slotIndex = 0; slotIndex < 3; slotIndex++) {
            if (this.player.slotReady[slotIndex]) {
               // Resetting slotTimer makes the slide start from zero when updateSlots next
               // advances it.
               this.player.slotTimer = 0.0F;
               this.player.activeSlot = slotIndex;
            }
         }
      } else {
         // Banner slides in, stays for a while, then slides out.
         float slideOffset = -1.0F;
         float slideTime = this.player.slotTimer;
         // A local copy, so the draws below still index a valid slot after this frame clears
         // player.activeSlot to -1.
         int activeSlot = this.player.activeSlot;
         // The offset grows by 1.3125 per second, reaching 0.65625, the banner height, at 0.5 s.
         // At 0.25 s it is 0.328125, so the banner's y is 10.328125 − 0.328125 = 10.0.
         if (slideTime < 0.5F) {
            slideOffset = 1.3125F * slideTime;
         } else if (slideTime < 2.0F) {
            slideOffset = 0.65625F;
         } else if (slideTime < 2.5F) {
            // This mirrors the slide in: 0.328125 at 2.25 s and zero at 2.5 s.
            slideOffset = 0.65625F - 1.3125F * (slideTime - 2.0F);
         } else {
            // Past 2.5 s the slot is consumed and cleared. slideOffset stays -1, so this frame
            // still draws the banner once, at y 11.328125.
            this.player.slotReady[activeSlot] = false;
            this.player.slotTimer = 0.0F;
            this.player.activeSlot = -1;
         }

         this.batch.beginBatch(assets.gameplay4Texture);
         this.batch.draw(8.0F, 10.328125F - slideOffset, 7.8125F, 0.65625F, assets.bannerRegion);
         this.batch
            .draw(
               4.6F,
               10.4F - slideOffset,
               0.4F,
               0.4F,
               assets.missionIcons.get(Mission.getMissionIcon(this.player.slotKinds[activeSlot]))
            );
         this.batch.endBatch();
         // The text is centred at x 8, the same centre as the banner region, and moves with the
         // same offset.
         assets.largeFont
            .drawCentered(
               1,
               Mission.buildMissionText(
                  this.player.slotKinds[activeSlot],
                  this.player.slotGoal[activeSlot],
                  activity
               ),
               8.0F,
               10.328125F - slideOffset,
               6.0F,
               this.whiteColor,
               true
            );
      }
   }
}
