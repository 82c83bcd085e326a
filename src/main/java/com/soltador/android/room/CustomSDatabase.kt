/*
 * Room database of CustomS rows, reached through getInstance, which keeps the built database in a
 * static field and returns it on later calls.
 */
package com.soltador.android.room

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.soltador.android.entity.CustomSDao
import com.soltador.android.entity.CustomS

@Database(entities = [CustomS::class],  version = 4, exportSchema = false)
abstract class CustomSDatabase : RoomDatabase() {
    abstract fun customSDao(): CustomSDao

    companion object {
        /**
         * Volatile so a database stored by one thread is visible to threads reading outside the
         * lock.
         */
        @Volatile
        private var INSTANCE: CustomSDatabase? = null

        fun getInstance(context: Context): CustomSDatabase {
            return INSTANCE ?: synchronized(this) {
                val database = Room.databaseBuilder(context.applicationContext, CustomSDatabase::class.java, "custom_s_database")
                        .fallbackToDestructiveMigration()
                        .build()
                INSTANCE = database
                database
            }
        }
    }
}
