package com.sina.push.spns.service;
