/*
 * Sends requests to build (type 1) or delete (type 0) the push relation for an order, and resends
 * them when a response comes back with error code 102 or -2. buildRelation and deleteRelation each
 * record the newest order in a retry entity and disable the opposite entity for the same order, so
 * a later request stops resends of the earlier opposite one. Every request shares one listener.
 * That listener resends only when the response's type and order ID match the current entity and
 * the entity is enabled. Delete resends also stop once the entity's retry number reaches 2.
 */
package com.drataro.manager;

import com.drataro.model.PassengerPushRelationInfo;
import com.drataro.model.PushRelationRetryEntity;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;

/**
 * Function: 建立与解除push连接。
 */

public class PassengerPushRelationManager {

    /**
     * The newest build request. The listener resends a build only for this entity's order ID, and
     * only while it is enabled.
     */
    private PushRelationRetryEntity mCurBuildPushRelationRequestEntity;
    /**
     * The newest delete request. It is checked the same way as the build entity, plus a limit on
     * its retry number.
     */
    private PushRelationRetryEntity mCurDeletePushRelationRequestEntity;


    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final PassengerPushRelationManager mInstance = new PassengerPushRelationManager();
    }

    public static final PassengerPushRelationManager getInstance() {
        return SingletonHolder.mInstance;
    }

    /**
     * Disabling a delete entity for the same order keeps a failed delete for that order from being
     * resent after this build was asked for.
     */
    public void buildRelation(String orderID) {

        WalleRequestManager.getPushRelation(mRelationListener, 1, orderID);

        mCurBuildPushRelationRequestEntity = new PushRelationRetryEntity(orderID);
        if (mCurDeletePushRelationRequestEntity != null && mCurDeletePushRelationRequestEntity.getOrderID().equals(orderID)) {
            mCurDeletePushRelationRequestEntity.setDisable();
        }

    }

    /**
     * Mirrors buildRelation, so a pending build retry for the same order is disabled by this
     * delete.
     */
    public void deleteRelation(String orderID) {

        WalleRequestManager.getPushRelation(mRelationListener, 0, orderID);

        mCurDeletePushRelationRequestEntity = new PushRelationRetryEntity(orderID);
        if (mCurBuildPushRelationRequestEntity != null && mCurBuildPushRelationRequestEntity.getOrderID().equals(orderID)) {
            mCurBuildPushRelationRequestEntity.setDisable();
        }

    }

    /**
     * A matching order only disables the entity. Any other order drops the entity, which also
     * stops resends because the listener then finds null.
     */
    public void stopBuildRelationRetry(String orderID) {

        if (mCurBuildPushRelationRequestEntity != null) {
            if (mCurBuildPushRelationRequestEntity.getOrderID().equals(orderID)) {
                mCurBuildPushRelationRequestEntity.setDisable();
            } else {
                mCurBuildPushRelationRequestEntity = null;
            }
        }

    }

    /**
     * Same rule as stopBuildRelationRetry, applied to the delete entity.
     */
    public void stopDeleteRelationRetry(String orderID) {

        if (mCurDeletePushRelationRequestEntity != null) {
            if (mCurDeletePushRelationRequestEntity.getOrderID().equals(orderID)) {
                mCurDeletePushRelationRequestEntity.setDisable();
            } else {
                mCurDeletePushRelationRequestEntity = null;
            }
        }

    }

    /**
     * Shared by every build and delete request, including resends, so resends keep being checked
     * against whichever entities are current when each response arrives.
     */
    private ResponseListener<PassengerPushRelationInfo> mRelationListener = new ResponseListener<PassengerPushRelationInfo>(false) {

        @Override
        public void onReceiveResponse(PassengerPushRelationInfo passengerPushRelationInfo) {

            // For code 102 the type and order ID come from the response itself. Example: a type 1
            // response for order A is resent only if the build entity holds order A and is
            // enabled.
            if (passengerPushRelationInfo.mErrCode == 102) {
                int type = passengerPushRelationInfo.getType();
                String orderID = passengerPushRelationInfo.getOrderID();

                if (type == 1) {
                    if (mCurBuildPushRelationRequestEntity != null && mCurBuildPushRelationRequestEntity.isEnable() && mCurBuildPushRelationRequestEntity.getOrderID().equals(orderID)) {
                        WalleRequestManager.getPushRelation(mRelationListener, type, orderID);
                        mCurBuildPushRelationRequestEntity.add();
                    }
                } else {
                    if (mCurDeletePushRelationRequestEntity != null && mCurDeletePushRelationRequestEntity.getOrderID().equals(orderID)) {
                        // Delete resends stop once getRetryNum() reaches 2, while the build branch
                        // above has no such count check.
                        if (mCurDeletePushRelationRequestEntity.isEnable() && mCurDeletePushRelationRequestEntity.getRetryNum() < 2) {
                            WalleRequestManager.getPushRelation(mRelationListener, type, orderID);
                            mCurDeletePushRelationRequestEntity.add();
                        }
                    }
                }
            } else if (passengerPushRelationInfo.mErrCode == -2) {
                // For -2 the type and order ID are read from mMarkParamBundle under the keys
                // pushRelationType and orderID. Without a bundle, nothing is resent.
                if (passengerPushRelationInfo.mMarkParamBundle != null) {
                    int type = passengerPushRelationInfo.mMarkParamBundle.getInt("pushRelationType");
                    String orderID = passengerPushRelationInfo.mMarkParamBundle.getString("orderID");

                    if (type == 1) {
                        if (mCurBuildPushRelationRequestEntity != null && mCurBuildPushRelationRequestEntity.isEnable() && mCurBuildPushRelationRequestEntity.getOrderID().equals(orderID)) {
                            WalleRequestManager.getPushRelation(mRelationListener, type, orderID);
                            mCurBuildPushRelationRequestEntity.add();
                        }
                    } else {
                        if (mCurDeletePushRelationRequestEntity != null && mCurDeletePushRelationRequestEntity.getOrderID().equals(orderID)) {
                            if (mCurDeletePushRelationRequestEntity.isEnable() && mCurDeletePushRelationRequestEntity.getRetryNum() < 2) {
                                WalleRequestManager.getPushRelation(mRelationListener, type, orderID);
                                mCurDeletePushRelationRequestEntity.add();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onError(int errCode, String msg) {

        }

    };


}
