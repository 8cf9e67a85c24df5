package com.tuya.smart.scene.logs.interactor.repository;

/**
 * Source of scenes and automations for the logs; the interactor reads them from the scene cache.
 */
public interface SceneAndAutoRepository {
}
