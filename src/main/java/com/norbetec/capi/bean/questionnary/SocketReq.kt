/*
 * Pairs an optional SocketHeader with an optional DigitalReqBody in one request, and the companion
 * offers two fixed string lists.
 */
package com.norbetec.capi.bean.questionnary

data class SocketReq(
    var header: SocketHeader? = null,
    var body: DigitalReqBody? = null
){


    companion object{
        /**
         * Each access builds a new 20-entry list; its last entry, "loongstella", matches
         * SocketHeader's default voice.
         */
        val role: List<String> get() {
            return listOf("longwan","longcheng", "longhua","longxiaochun","longxiaoxia","longxiaocheng","longxiaobai","longlaotie","longshu","longshuo","longjing","longmiao","longyue","longyuan","longfei","longjielidou","longtong","longxiang","loongstella","loongbella")
        }

        /**
         * Also 20 entries, the same count as role, so both lists can be read by the same index.
         */
        val roleStr: List<String> get() {
            return listOf("家金小婉", "家金小橙", "家金小华","家金小淳","家金小夏","家金小诚","家金小白","家金小铁","家金小书","家金小硕","家金小婧","家金小妙","家金小悦","家金小媛","家金小飞","家金小杰","家金小彤","家金小祥","CHFSStella","CHFSBella")
        }
    }
}
