/*
 * Animates a companion actor that trails the player one unit behind and steps through a state
 * machine held in phase: hidden (0), sliding in from the left (1), bobbing up and down (2 and 3),
 * falling after the player enters state 4 or 5 (4), a spinning leap after player state 8 (5), and
 * a crash started from outside by startSlide (6). update advances phase, timers and offsets from
 * the player's state each frame, and bob and swingHead move the body and the attached head and
 * tail points. draw picks sprites by the same phase and reads the values update left behind.
 */
package com.dalnora.johnnydash.level;

import com.dalnora.johnnydash.GameAssets;
import com.dalnora.johnnydash.game.Actor;
import com.dalnora.johnnydash.game.SpriteBatch;
import com.dalnora.johnnydash.geometry.Vec2;

public class Pet extends Actor {
   private boolean hopping;
   /**
    * Phase codes as listed above; phaseTimer drives animation frames and is reset to zero on most
    * phase changes.
    */
   private int phase = 0;
   private float phaseTimer = 0.0F;
   /**
    * Bob bounds, 0.3 above and below the spawn y, giving a 0.6 unit sweep.
    */
   private float upperY;
   private float lowerY;
   private int swingState;
   /**
    * Arm rotation in degrees, swinging between about -25 and 25; swingState 2 means rising and 3
    * means falling.
    */
   private float swingAngle;
   private float tailAngle;
   private Vec2 headPoint;
   private Vec2 tailPoint;
   private int skinIndex;
   /**
    * Rotation passed to draw in phase 5, falling by 1080 degrees per second.
    */
   private float rushTimer;
   /**
    * leapSpeed and leapOffset are added to y and x when drawing phases 4 and 5.
    */
   private float leapSpeed;
   private float leapOffset;
   /**
    * Horizontal draw shift during the slide-in, starting 3 units left of the tracked position.
    */
   private float offsetX;
   /**
    * Spawn x; phase 0 ends once the tracked x is more than 25 units past it.
    */
   private float homeX;

   public Pet(float x, float y) {
      super(x, y, 1.0F, 1.0F);
      this.upperY = y + 0.3F;
      this.lowerY = y - 0.3F;
      this.swingState = 2;
      this.swingAngle = 25.0F;
      this.tailAngle = 0.0F;
      this.headPoint = new Vec2(this.position.x + 0.35F, this.position.y - 0.1F);
      this.tailPoint = new Vec2(this.position.x + 0.63F, this.position.y + 0.07F);
      this.skinIndex = 0;
      this.rushTimer = 0.0F;
      this.leapSpeed = 0.0F;
      this.leapOffset = 0.0F;
      this.offsetX = -3.0F;
      this.homeX = this.position.x;
   }

   public void update(float dt, Player hero) {
      this.phaseTimer += dt;
      if (this.phase != 6) {
         // Tracking the hero in every phase but 6 keeps the crash in place and overwrites any x
         // that resetHome set.
         this.position.x = hero.position.x - 1.0F;
         switch (this.phase) {
            case 0:
               // With a spawn at x 0, the hero must pass x 26 before the pet (at hero x minus 1)
               // starts sliding in.
               if (this.position.x - this.homeX > 25.0F) {
                  this.phase = 1;
                  return;
               }
               break;
            case 1:
               // Going from -3 at 1.4 units per second reaches 0 after about 2.14 s.
               this.offsetX += 1.4F * dt;
               this.swingHead(dt);
               if (this.offsetX > 0.0F) {
                  this.offsetX = 0.0F;
                  this.phase = 2;
                  return;
               }
               break;
            case 2:
            case 3:
               // Wrapping the timer makes the face and effect animations loop every 2.5 s.
               if (this.phaseTimer > 2.5F) {
                  this.phaseTimer = 0.0F;
               }

               if ((hero.getState() == 5 || hero.getState() == 4) && this.phase != 4) {
                  this.phase = 4;
                  this.phaseTimer = 0.0F;
                  this.leapOffset = 0.0F;
                  this.leapSpeed = 0.0F;
               }

               this.bob(dt);
               return;
            case 4:
               // After a 0.2 s pause the fall drifts right at 1 unit per second and up at 0.3.
               if (this.phaseTimer > 0.2F) {
                  this.leapOffset += dt * 1.0F;
                  this.leapSpeed += 0.3F * dt;
               }

               if (hero.getState() == 8 && this.phase != 5) {
                  this.phase = 5;
                  this.phaseTimer = 0.0F;
                  this.leapOffset = -2.0F;
                  this.leapSpeed = 0.0F;
                  this.hopping = true;
                  this.rushTimer = 0.0F;
               }
               break;
            case 5:
               // While the hero is left of x 18 the leap is frozen; only phaseTimer keeps running.
               if (hero.position.x < 18.0F) {
                  return;
               }

               this.leapOffset += 1.0F * dt;
               this.rushTimer += -1080.0F * dt;
               // leapSpeed climbs for 0.5 s to its 0.5 cap, then sinks. The leap lasts 1.21875 s
               // (leapOffset goes from -2 to -0.78125), so leapSpeed ends near -0.21875 and the
               // rotation near -1316 degrees.
               if (this.hopping) {
                  this.leapSpeed += 1.0F * dt;
                  if (this.leapSpeed >= 0.5F) {
                     this.leapSpeed = 0.5F;
                     this.hopping = false;
                  }
               } else {
                  this.leapSpeed -= 1.0F * dt;
               }

               // Ending the leap returns to upward bobbing with a fresh timer.
               if (this.leapOffset >= -0.78125F) {
                  this.phase = 2;
                  this.phaseTimer = 0.0F;
               }
         }
      }
   }

   /**
    * Moves 1 unit per second, so each 0.6 unit sweep takes 0.6 s; on reaching a bound it snaps y
    * to it and reverses.
    */
   private void bob(float dt) {
      switch (this.phase) {
         case 2:
            if (this.position.y < this.upperY) {
               this.position.translate(0.0F, 1.0F * dt);
            } else {
               this.phase = 3;
               this.position.y = this.upperY;
            }

            this.swingHead(dt);
            break;
         case 3:
            if (this.position.y > this.lowerY) {
               this.position.translate(0.0F, -1.0F * dt);
            } else {
               this.phase = 2;
               this.position.y = this.lowerY;
            }

            this.swingHead(dt);
      }
   }

   /**
    * At 200 degrees per second a 50 degree swing takes 0.25 s; an overshoot is clamped back to ±25
    * on the next call.
    */
   private void swingHead(float dt) {
      switch (this.swingState) {
         case 2:
            if (this.swingAngle > 25.0F) {
               this.swingState = 3;
               this.swingAngle = 25.0F;
               this.headPoint.y = this.position.y - 0.05F;
            } else {
               this.swingAngle += 200.0F * dt;
            }
            break;
         case 3:
            if (this.swingAngle < -25.0F) {
               this.swingState = 2;
               this.swingAngle = -25.0F;
               this.headPoint.y = this.position.y - 0.15F;
            } else {
               this.swingAngle += -200.0F * dt;
            }
      }

      // Points are rebuilt from position on every call, so they follow both tracking and bobbing.
      // headPoint.y stays within 0.05 of y - 0.1; tailAngle spans -20 to 0, which moves the tail x
      // offset from 0.62 (arm at 25) to 0.72 (arm at -25).
      this.headPoint.x = this.position.x + 0.35F;
      this.headPoint.y = this.position.y - 0.1F + this.swingAngle * 0.002F;
      this.tailAngle = -10.0F + this.swingAngle * 0.4F;
      this.tailPoint.y = this.headPoint.y + 0.25F + this.tailAngle * 0.01F;
      this.tailPoint.x = this.position.x + 0.62F + this.tailAngle / -2.0F * 0.01F;
   }

   public void draw(SpriteBatch batch2, GameAssets assets) {
      // Nothing is drawn while hidden in phase 0.
      if (this.phase != 0) {
         if (this.phase == 1) {
            float ropeX = this.position.x - 0.25F;
            // Every part is shifted by offsetX, so the whole figure slides in from 3 units left.
            batch2.draw(this.offsetX + ropeX, 0.0F + this.position.y + 0.85F, 0.31F, 3.5F, assets.petRope);
            float tailX = this.tailPoint.x;
            batch2.draw(this.offsetX + tailX, this.tailPoint.y, 0.47F, 0.47F, this.tailAngle, assets.gameplay1Icons.get(this.skinIndex));
            float headX = this.headPoint.x;
            batch2.draw(this.offsetX + headX, this.headPoint.y, 0.44F, 0.19F, this.swingAngle, assets.petArm);
            float bodyX = this.position.x;
            batch2.draw(this.offsetX + bodyX, this.position.y, 0.78F, 1.75F, assets.petBody);
            float faceX = this.position.x + 0.16F;
            batch2.draw(this.offsetX + faceX, this.position.y + 0.2F, 0.56F, 0.75F, assets.petFaceAnim.getFrame(this.phaseTimer, 0));
         } else {
            // The rope above the pet is drawn in every phase after the slide-in.
            batch2.draw(this.position.x - 0.25F, 0.0F + this.position.y + 0.85F, 0.31F, 3.5F, assets.petRope);
            switch (this.phase) {
               case 2:
               case 3:
                  batch2.draw(
                     this.tailPoint.x, this.tailPoint.y, 0.47F, 0.47F, this.tailAngle, assets.gameplay1Icons.get(this.skinIndex)
                  );
                  batch2.draw(this.headPoint.x, this.headPoint.y, 0.44F, 0.19F, this.swingAngle, assets.petArm);
                  batch2.draw(this.position.x, this.position.y, 0.78F, 1.75F, assets.petBody);
                  batch2.draw(
                     this.position.x + 0.16F, this.position.y + 0.2F, 0.56F, 0.75F, assets.petFaceAnim.getFrame(this.phaseTimer, 0)
                  );
                  // The effect animation can return null for parts of its timeline, and only
                  // present frames are drawn.
                  if (assets.petEffectAnim.getFrame(this.phaseTimer, 0) != null) {
                     batch2.draw(
                        this.position.x + 0.8F,
                        this.position.y + 0.2F,
                        0.5F,
                        0.5F,
                        assets.petEffectAnim.getFrame(this.phaseTimer, 0)
                     );
                  }
                  break;
               case 4:
                  float fallBaseX = this.position.x + 0.4F;
                  float fallX = this.leapOffset + fallBaseX;
                  float fallBaseY = this.position.y;
                  batch2.draw(
                     fallX, this.leapSpeed + fallBaseY, 1.5625F, 1.75F, assets.petFallAnim.getFrame(this.phaseTimer, 0)
                  );
                  break;
               case 5:
                  float spinBaseX = this.position.x + 0.4F;
                  float spinX = this.leapOffset + spinBaseX;
                  float spinBaseY = this.position.y;
                  // rushTimer serves as the rotation angle of the spin sprite.
                  batch2.draw(spinX, this.leapSpeed + spinBaseY, 1.5625F, 1.75F, this.rushTimer, assets.petSpinRegion);
                  break;
               case 6:
                  // Phase 6 position is frozen because update no longer tracks the hero.
                  float crashX = this.position.x + 0.1F;
                  float crashY = this.position.y - 0.05F;
                  batch2.draw(
                     crashX, crashY, 0.9375F, 1.75F, assets.petCrashAnim.getFrame(this.phaseTimer, 1)
                  );
                  float dustX = this.position.x + 1.2F;
                  float dustY = this.position.y + 0.3F;
                  batch2.draw(
                     dustX, dustY, 1.28125F, 0.625F, assets.petDustAnim.getFrame(this.phaseTimer, 1)
                  );
            }
         }
      }
   }

   public void setSkin(int skinId) {
      // Ids outside 0 to 11 are ignored and the current skin is kept; the index selects from
      // gameplay1Icons.
      if (skinId >= 0 && skinId < 12) {
         this.skinIndex = skinId;
      }
   }

   public void resetHome() {
      // Only x is reset, and homeX is unchanged; the next update overwrites x unless phase is 6.
      this.position.x = 0.0F;
   }

   public void startSlide() {
      // Phase 6 makes update skip all movement, so the pet stays where it was.
      this.phase = 6;
      this.phaseTimer = 0.0F;
   }
}
