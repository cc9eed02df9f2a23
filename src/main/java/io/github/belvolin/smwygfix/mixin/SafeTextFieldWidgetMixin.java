/*
 * Takes over getTextBefore and getTextAfter of class_342 at their head. They return the text in
 * field_2092 before and after the inserted range given by insertedIndex and insertedLength. Each
 * clamps its split point into 0..length so substring cannot throw, then cancels the original by
 * setting the return value.
 */
package io.github.belvolin.smwygfix.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_342;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(value = class_342.class, priority = 1500)
public abstract class SafeTextFieldWidgetMixin {
    @Shadow
    private String field_2092;

    @Shadow(
            remap = false
    )
    private int insertedIndex;
    @Shadow(
            remap = false
    )
    private int insertedLength;

    // Clamp the split index to the text bounds so substring never goes out of range
    @Inject(
            method = {"getTextBefore()Ljava/lang/String;"},
            at = {@At("HEAD")},
            cancellable = true,
            remap = false
    )
    private void smwygfix$safeGetTextBefore(CallbackInfoReturnable<String> cir) {
        // With a 5-character text, insertedIndex 8 gives index 5 and the whole text, and -2 gives
        // 0 and an empty string.
        int index = Math.max(0, Math.min(this.field_2092.length(), this.insertedIndex));
        cir.setReturnValue(this.field_2092.substring(0, index));
    }

    @Inject(
            method = {"getTextAfter()Ljava/lang/String;"},
            at = {@At("HEAD")},
            cancellable = true,
            remap = false
    )
    private void smwygfix$safeGetTextAfter(CallbackInfoReturnable<String> cir) {
        // The split point is the end of the inserted range: with length 5, index 3 and length 4, 7
        // clamps to 5 and an empty string is returned.
        int index = Math.max(0, Math.min(this.field_2092.length(), this.insertedIndex + this.insertedLength));
        cir.setReturnValue(this.field_2092.substring(index));
    }
}
