/*
 * Room database of HomeOrder rows, reached through getInstance, which keeps the built database in
 * a static field and returns it on later calls.
 */
package com.soltador.android.room

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.soltador.android.entity.HomeOrderDao
import com.soltador.android.entity.HomeOrder

@Database(entities = [HomeOrder::class],  version = 4, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun homeOrderDao(): HomeOrderDao

    companion object {
        /**
         * Volatile so a database stored by one thread is visible to threads reading outside the
         * lock.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                val database = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app_database")
                        .fallbackToDestructiveMigration()
                        .build()
                INSTANCE = database
                database
            }
        }


    }
}
