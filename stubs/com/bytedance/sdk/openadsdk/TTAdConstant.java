package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's constants (the ad service is not rebuilt here): the show scene.
 */
public interface TTAdConstant {

    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
