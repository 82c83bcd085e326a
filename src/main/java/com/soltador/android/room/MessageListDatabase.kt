/*
 * Room database of MessageList rows, reached through getInstance, which keeps the built database
 * in a static field and returns it on later calls.
 */
package com.soltador.android.room

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.soltador.android.entity.MessageListDao
import com.soltador.android.entity.MessageList

@Database(entities = [MessageList::class],  version = 4, exportSchema = false)
abstract class MessageListDatabase : RoomDatabase() {
    abstract fun messageListDao(): MessageListDao

    companion object {
        /**
         * Volatile so a database stored by one thread is visible to threads reading outside the
         * lock.
         */
        @Volatile
        private var INSTANCE: MessageListDatabase? = null

        fun getInstance(context: Context): MessageListDatabase {
            return INSTANCE ?: synchronized(this) {
                val database = Room.databaseBuilder(context.applicationContext, MessageListDatabase::class.java, "message_list_database")
                        .fallbackToDestructiveMigration()
                        .build()
                INSTANCE = database
                database
            }
        }


    }
}
