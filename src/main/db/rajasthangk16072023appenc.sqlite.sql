-- The app's shipped SQLite database (utils/DBUtils.getDatabaseName); tools/android_build.py runs
-- this script into target/assets, and dbhelper/ExternalDbOpenHelper copies it on first use.
-- subjects.subject and category.catname are plain text. In questions, question, opta-optd and
-- explanation hold Base64 of the text (Base64 of "nothing": no explanation); ans holds Base64 of
-- the right option's letter followed by the question's _id ("a1"); yourans holds the letter last
-- picked, '0' for none. voice.status 1 plays the quiz sounds, 0 (the default here) keeps them off.
CREATE TABLE subjects (_id INTEGER PRIMARY KEY, subject TEXT, subjectorder INTEGER, img TEXT);
CREATE TABLE category (_id INTEGER PRIMARY KEY, catname TEXT, subjectid INTEGER, stage INTEGER);
CREATE TABLE questions (_id INTEGER PRIMARY KEY, question TEXT, opta TEXT, optb TEXT, optc TEXT, optd TEXT,
  ans TEXT, catid INTEGER, status INTEGER, likedqu INTEGER, upinfo TEXT, explanation TEXT, qudate TEXT,
  img TEXT, yourans TEXT);
CREATE TABLE quizscore (_id INTEGER PRIMARY KEY, realquizid INTEGER, catid INTEGER, score INTEGER,
  datequiz TEXT, status INTEGER);
CREATE TABLE favorites (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, contype TEXT, qunum INTEGER,
  userid TEXT, status INTEGER DEFAULT 1, dated TEXT);
CREATE TABLE alerts (_id INTEGER PRIMARY KEY, title TEXT, message TEXT, link TEXT, dated TEXT, status TEXT,
  activity TEXT, extras TEXT, notiid TEXT, notiuniqueid INTEGER);
CREATE TABLE voice (_id INTEGER PRIMARY KEY, status INTEGER);
CREATE TABLE timeanalytics (_id INTEGER PRIMARY KEY, date TEXT, timediff TEXT);

INSERT INTO voice VALUES (1, 0);

INSERT INTO subjects VALUES (1, 'राजस्थान का इतिहास', 1, NULL);
INSERT INTO subjects VALUES (2, 'राजस्थान का भूगोल', 2, NULL);
INSERT INTO subjects VALUES (3, 'कला एवं संस्कृति', 3, NULL);
INSERT INTO category VALUES (1, 'राजवंश एवं शासक', 1, 1);
INSERT INTO category VALUES (2, 'युद्ध एवं स्वतंत्रता संग्राम', 1, 1);
INSERT INTO category VALUES (3, 'नदियाँ, झीलें एवं भौतिक स्वरूप', 2, 1);
INSERT INTO category VALUES (4, 'जिले, खनिज एवं वन्यजीव', 2, 1);
INSERT INTO category VALUES (5, 'मेले, त्योहार एवं लोक देवता', 3, 1);
INSERT INTO category VALUES (6, 'लोक नृत्य, संगीत एवं कला', 3, 1);

-- category 1: 20 questions
-- 1. Who founded the city of Jaipur in 1727? A) Sawai Jai Singh II
INSERT INTO questions VALUES (1,'V2hvIGZvdW5kZWQgdGhlIGNpdHkgb2YgSmFpcHVyIGluIDE3Mjc/','U2F3YWkgSmFpIFNpbmdoIElJ','TWFuIFNpbmdoIEk=','U2F3YWkgUHJhdGFwIFNpbmdo','UmFvIEpvZGhh','YTE=',1,0,0,'','SmFpcHVyIHdhcyBwbGFubmVkIGJ5IFZpZHlhZGhhciBCaGF0dGFjaGFyeWEgZm9yIFNhd2FpIEphaSBTaW5naCBJSS4=','16.07.2023','','0');
-- 2. Rao Jodha founded which city in 1459? D) Jodhpur
INSERT INTO questions VALUES (2,'UmFvIEpvZGhhIGZvdW5kZWQgd2hpY2ggY2l0eSBpbiAxNDU5Pw==','QmlrYW5lcg==','SmFpc2FsbWVy','VWRhaXB1cg==','Sm9kaHB1cg==','ZDI=',1,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 3. Who founded Bikaner in 1488? C) Rao Bika
INSERT INTO questions VALUES (3,'V2hvIGZvdW5kZWQgQmlrYW5lciBpbiAxNDg4Pw==','UmFvIEpvZGhh','UmFuYSBTYW5nYQ==','UmFvIEJpa2E=','UmFvIFNoZWtoYQ==','YzM=',1,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 4. Jaisalmer was founded in 1156 by? B) Rawal Jaisal
INSERT INTO questions VALUES (4,'SmFpc2FsbWVyIHdhcyBmb3VuZGVkIGluIDExNTYgYnk/','UmFvIENodW5kYQ==','UmF3YWwgSmFpc2Fs','QmFwcGEgUmF3YWw=','UmFvIE1hbGRldg==','YjQ=',1,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 5. Who founded the city of Udaipur? A) Maharana Udai Singh II
INSERT INTO questions VALUES (5,'V2hvIGZvdW5kZWQgdGhlIGNpdHkgb2YgVWRhaXB1cj8=','TWFoYXJhbmEgVWRhaSBTaW5naCBJSQ==','TWFoYXJhbmEgUHJhdGFw','UmFuYSBLdW1iaGE=','UmFuYSBTYW5nYQ==','YTU=',1,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 6. Who built Kumbhalgarh fort? D) Rana Kumbha
INSERT INTO questions VALUES (6,'V2hvIGJ1aWx0IEt1bWJoYWxnYXJoIGZvcnQ/','UmFuYSBTYW5nYQ==','TWFoYXJhbmEgUHJhdGFw','QmFwcGEgUmF3YWw=','UmFuYSBLdW1iaGE=','ZDY=',1,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 7. Vijay Stambh at Chittorgarh was built by? C) Rana Kumbha
INSERT INTO questions VALUES (7,'VmlqYXkgU3RhbWJoIGF0IENoaXR0b3JnYXJoIHdhcyBidWlsdCBieT8=','UmFuYSBIYW1taXI=','UmF3YWwgUmF0YW4gU2luZ2g=','UmFuYSBLdW1iaGE=','VWRhaSBTaW5naCBJSQ==','Yzc=',1,0,0,'','SXQgbWFya3MgS3VtYmhhJ3MgdmljdG9yeSBvdmVyIE1haG11ZCBLaGlsamkgb2YgTWFsd2Eu','16.07.2023','','0');
-- 8. Which Chauhan ruler of Ajmer fought the battles of Tarain? B) Prithviraj Chauhan
INSERT INTO questions VALUES (8,'V2hpY2ggQ2hhdWhhbiBydWxlciBvZiBBam1lciBmb3VnaHQgdGhlIGJhdHRsZXMgb2YgVGFyYWluPw==','SGFtbWlyIERldg==','UHJpdGh2aXJhaiBDaGF1aGFu','QXJub3JhamE=','VmlncmFoYXJhamEgSVY=','Yjg=',1,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 9. Who ruled Ranthambore when Alauddin Khilji took it in 1301? A) Hammir Dev Chauhan
INSERT INTO questions VALUES (9,'V2hvIHJ1bGVkIFJhbnRoYW1ib3JlIHdoZW4gQWxhdWRkaW4gS2hpbGppIHRvb2sgaXQgaW4gMTMwMT8=','SGFtbWlyIERldiBDaGF1aGFu','UHJpdGh2aXJhaiBDaGF1aGFu','UmF3YWwgUmF0YW4gU2luZ2g=','UmFvIENodW5kYQ==','YTk=',1,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 10. Rani Padmini was the queen of? D) Rawal Ratan Singh
INSERT INTO questions VALUES (10,'UmFuaSBQYWRtaW5pIHdhcyB0aGUgcXVlZW4gb2Y/','UmFuYSBTYW5nYQ==','UmFuYSBLdW1iaGE=','TWFoYXJhbmEgUHJhdGFw','UmF3YWwgUmF0YW4gU2luZ2g=','ZDEw',1,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 11. Mehrangarh fort was founded by? C) Rao Jodha
INSERT INTO questions VALUES (11,'TWVocmFuZ2FyaCBmb3J0IHdhcyBmb3VuZGVkIGJ5Pw==','UmFvIEJpa2E=','UmFvIE1hbGRldg==','UmFvIEpvZGhh','SmFzd2FudCBTaW5naA==','YzEx',1,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 12. Amber was the capital of which dynasty? B) Kachhwaha
INSERT INTO questions VALUES (12,'QW1iZXIgd2FzIHRoZSBjYXBpdGFsIG9mIHdoaWNoIGR5bmFzdHk/','UmF0aG9yZQ==','S2FjaGh3YWhh','U2lzb2RpYQ==','QmhhdGk=','YjEy',1,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 13. The rulers of Jaisalmer belonged to which dynasty? A) Bhati
INSERT INTO questions VALUES (13,'VGhlIHJ1bGVycyBvZiBKYWlzYWxtZXIgYmVsb25nZWQgdG8gd2hpY2ggZHluYXN0eT8=','QmhhdGk=','UmF0aG9yZQ==','S2FjaGh3YWhh','Q2hhdWhhbg==','YTEz',1,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 14. The Rathores ruled which region? D) Marwar
INSERT INTO questions VALUES (14,'VGhlIFJhdGhvcmVzIHJ1bGVkIHdoaWNoIHJlZ2lvbj8=','TWV3YXI=','RGh1bmRoYXI=','SGFkb3Rp','TWFyd2Fy','ZDE0',1,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 15. Panna Dhai is remembered for saving whom? C) Udai Singh II
INSERT INTO questions VALUES (15,'UGFubmEgRGhhaSBpcyByZW1lbWJlcmVkIGZvciBzYXZpbmcgd2hvbT8=','TWFoYXJhbmEgUHJhdGFw','UmFuYSBTYW5nYQ==','VWRhaSBTaW5naCBJSQ==','UmFuYSBLdW1iaGE=','YzE1',1,0,0,'','U2hlIHNhY3JpZmljZWQgaGVyIG93biBzb24gQ2hhbmRhbiB0byBzYXZlIHRoZSBwcmluY2UgZnJvbSBCYW5iaXIu','16.07.2023','','0');
-- 16. What was the name of Maharana Pratap's horse? B) Chetak
INSERT INTO questions VALUES (16,'V2hhdCB3YXMgdGhlIG5hbWUgb2YgTWFoYXJhbmEgUHJhdGFwJ3MgaG9yc2U/','QWlyYXZhdA==','Q2hldGFr','QmFkYWw=','U2FyYW5n','YjE2',1,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 17. Who was the father of Maharana Pratap? A) Udai Singh II
INSERT INTO questions VALUES (17,'V2hvIHdhcyB0aGUgZmF0aGVyIG9mIE1haGFyYW5hIFByYXRhcD8=','VWRhaSBTaW5naCBJSQ==','UmFuYSBTYW5nYQ==','UmFuYSBLdW1iaGE=','QW1hciBTaW5naCBJ','YTE3',1,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 18. Ana Sagar lake at Ajmer was built by? D) Arnoraja
INSERT INTO questions VALUES (18,'QW5hIFNhZ2FyIGxha2UgYXQgQWptZXIgd2FzIGJ1aWx0IGJ5Pw==','UHJpdGh2aXJhaiBDaGF1aGFu','VmlncmFoYXJhamEgSVY=','UmFuYSBTYW5nYQ==','QXJub3JhamE=','ZDE4',1,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 19. Hawa Mahal in Jaipur was built by? C) Sawai Pratap Singh
INSERT INTO questions VALUES (19,'SGF3YSBNYWhhbCBpbiBKYWlwdXIgd2FzIGJ1aWx0IGJ5Pw==','U2F3YWkgSmFpIFNpbmdoIElJ','U2F3YWkgTWFkaG8gU2luZ2ggSQ==','U2F3YWkgUHJhdGFwIFNpbmdo','U2F3YWkgUmFtIFNpbmdoIElJ','YzE5',1,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 20. Junagarh fort of Bikaner was built by? B) Raja Rai Singh
INSERT INTO questions VALUES (20,'SnVuYWdhcmggZm9ydCBvZiBCaWthbmVyIHdhcyBidWlsdCBieT8=','UmFvIEJpa2E=','UmFqYSBSYWkgU2luZ2g=','R2FuZ2EgU2luZ2g=','S2FyYW4gU2luZ2g=','YjIw',1,0,0,'','bm90aGluZw==','16.07.2023','','0');

-- category 2: 20 questions
-- 21. In which year was the battle of Haldighati fought? B) 1576
INSERT INTO questions VALUES (21,'SW4gd2hpY2ggeWVhciB3YXMgdGhlIGJhdHRsZSBvZiBIYWxkaWdoYXRpIGZvdWdodD8=','MTUyNw==','MTU3Ng==','MTU2OA==','MTU5Nw==','YjIx',2,0,0,'','TWFoYXJhbmEgUHJhdGFwIGZvdWdodCB0aGUgTXVnaGFsIGFybXkgbmVhciBHb2d1bmRhIGluIEp1bmUgMTU3Ni4=','16.07.2023','','0');
-- 22. The battle of Khanwa (1527) was fought between Babur and? A) Rana Sanga
INSERT INTO questions VALUES (22,'VGhlIGJhdHRsZSBvZiBLaGFud2EgKDE1MjcpIHdhcyBmb3VnaHQgYmV0d2VlbiBCYWJ1ciBhbmQ/','UmFuYSBTYW5nYQ==','TWFoYXJhbmEgUHJhdGFw','UmFvIE1hbGRldg==','UmFuYSBLdW1iaGE=','YTIy',2,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 23. Who led the Mughal army at Haldighati? D) Man Singh I
INSERT INTO questions VALUES (23,'V2hvIGxlZCB0aGUgTXVnaGFsIGFybXkgYXQgSGFsZGlnaGF0aT8=','QWtiYXI=','QmFpcmFtIEtoYW4=','VG9kYXIgTWFs','TWFuIFNpbmdoIEk=','ZDIz',2,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 24. Prithviraj Chauhan lost the second battle of Tarain (1192) to? C) Muhammad Ghori
INSERT INTO questions VALUES (24,'UHJpdGh2aXJhaiBDaGF1aGFuIGxvc3QgdGhlIHNlY29uZCBiYXR0bGUgb2YgVGFyYWluICgxMTkyKSB0bz8=','TWFobXVkIG9mIEdoYXpuaQ==','UXV0Yi11ZC1kaW4gQWliYWs=','TXVoYW1tYWQgR2hvcmk=','QWxhdWRkaW4gS2hpbGpp','YzI0',2,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 25. In which year was the first battle of Tarain fought? B) 1191
INSERT INTO questions VALUES (25,'SW4gd2hpY2ggeWVhciB3YXMgdGhlIGZpcnN0IGJhdHRsZSBvZiBUYXJhaW4gZm91Z2h0Pw==','MTE5Mg==','MTE5MQ==','MTIwNg==','MTUyNg==','YjI1',2,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 26. The battle of Giri-Sumel (1544) was fought between Sher Shah Suri and? A) Rao Maldev
INSERT INTO questions VALUES (26,'VGhlIGJhdHRsZSBvZiBHaXJpLVN1bWVsICgxNTQ0KSB3YXMgZm91Z2h0IGJldHdlZW4gU2hlciBTaGFoIFN1cmkgYW5kPw==','UmFvIE1hbGRldg==','UmFuYSBTYW5nYQ==','UmFvIENoYW5kcmFzZW4=','TWFoYXJhbmEgUHJhdGFw','YTI2',2,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 27. Who won the battle of Dewair (1582)? D) Maharana Pratap
INSERT INTO questions VALUES (27,'V2hvIHdvbiB0aGUgYmF0dGxlIG9mIERld2FpciAoMTU4Mik/','QWtiYXI=','TWFuIFNpbmdoIEk=','U2hhaGJheiBLaGFu','TWFoYXJhbmEgUHJhdGFw','ZDI3',2,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 28. Alauddin Khilji captured Chittorgarh in? C) 1303
INSERT INTO questions VALUES (28,'QWxhdWRkaW4gS2hpbGppIGNhcHR1cmVkIENoaXR0b3JnYXJoIGluPw==','MTMwMQ==','MTMyNg==','MTMwMw==','MTU2OA==','YzI4',2,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 29. Akbar captured Chittorgarh in? B) 1568
INSERT INTO questions VALUES (29,'QWtiYXIgY2FwdHVyZWQgQ2hpdHRvcmdhcmggaW4/','MTMwMw==','MTU2OA==','MTUzNQ==','MTU3Ng==','YjI5',2,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 30. The revolt of 1857 in Rajasthan began at which cantonment? A) Nasirabad
INSERT INTO questions VALUES (30,'VGhlIHJldm9sdCBvZiAxODU3IGluIFJhamFzdGhhbiBiZWdhbiBhdCB3aGljaCBjYW50b25tZW50Pw==','TmFzaXJhYmFk','TmVlbXVjaA==','RXJpbnB1cmE=','RGVvbGk=','YTMw',2,0,0,'','U29sZGllcnMgYXQgTmFzaXJhYmFkIHJvc2Ugb24gMjggTWF5IDE4NTcu','16.07.2023','','0');
-- 31. Who led the 1857 revolt at Auwa? D) Thakur Kushal Singh
INSERT INTO questions VALUES (31,'V2hvIGxlZCB0aGUgMTg1NyByZXZvbHQgYXQgQXV3YT8=','VGFudGlhIFRvcGU=','R29wYWwgU2luZ2ggS2hhcndh','VmlqYXkgU2luZ2ggUGF0aGlr','VGhha3VyIEt1c2hhbCBTaW5naA==','ZDMx',2,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 32. The Bijolia peasant movement is linked with? C) Vijay Singh Pathik
INSERT INTO questions VALUES (32,'VGhlIEJpam9saWEgcGVhc2FudCBtb3ZlbWVudCBpcyBsaW5rZWQgd2l0aD8=','TW90aWxhbCBUZWphd2F0','R292aW5kIEd1cnU=','VmlqYXkgU2luZ2ggUGF0aGlr','SmFtbmFsYWwgQmFqYWo=','YzMy',2,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 33. The Mangarh massacre of 1913 is linked with? B) Govind Guru
INSERT INTO questions VALUES (33,'VGhlIE1hbmdhcmggbWFzc2FjcmUgb2YgMTkxMyBpcyBsaW5rZWQgd2l0aD8=','TW90aWxhbCBUZWphd2F0','R292aW5kIEd1cnU=','TWFuaWt5YSBMYWwgVmVybWE=','SmFpIE5hcmF5YW4gVnlhcw==','YjMz',2,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 34. The Eki movement was led by? A) Motilal Tejawat
INSERT INTO questions VALUES (34,'VGhlIEVraSBtb3ZlbWVudCB3YXMgbGVkIGJ5Pw==','TW90aWxhbCBUZWphd2F0','R292aW5kIEd1cnU=','VmlqYXkgU2luZ2ggUGF0aGlr','U2FnYXJtYWwgR29wYQ==','YTM0',2,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 35. Rajasthan Day, 30 March, marks which year? D) 1949
INSERT INTO questions VALUES (35,'UmFqYXN0aGFuIERheSwgMzAgTWFyY2gsIG1hcmtzIHdoaWNoIHllYXI/','MTk0Nw==','MTk1MA==','MTk1Ng==','MTk0OQ==','ZDM1',2,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 36. In how many stages was Rajasthan unified? C) 7
INSERT INTO questions VALUES (36,'SW4gaG93IG1hbnkgc3RhZ2VzIHdhcyBSYWphc3RoYW4gdW5pZmllZD8=','NQ==','Ng==','Nw==','OQ==','YzM2',2,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 37. The unification of Rajasthan was completed on? B) 1 November 1956
INSERT INTO questions VALUES (37,'VGhlIHVuaWZpY2F0aW9uIG9mIFJhamFzdGhhbiB3YXMgY29tcGxldGVkIG9uPw==','MzAgTWFyY2ggMTk0OQ==','MSBOb3ZlbWJlciAxOTU2','MjYgSmFudWFyeSAxOTUw','MTUgQXVndXN0IDE5NDc=','YjM3',2,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 38. Who was the first Chief Minister of Rajasthan? A) Heera Lal Shastri
INSERT INTO questions VALUES (38,'V2hvIHdhcyB0aGUgZmlyc3QgQ2hpZWYgTWluaXN0ZXIgb2YgUmFqYXN0aGFuPw==','SGVlcmEgTGFsIFNoYXN0cmk=','SmFpIE5hcmF5YW4gVnlhcw==','TW9oYW4gTGFsIFN1a2hhZGlh','VGlrYSBSYW0gUGFsaXdhbA==','YTM4',2,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 39. Who is called the maker of modern Rajasthan? D) Mohan Lal Sukhadia
INSERT INTO questions VALUES (39,'V2hvIGlzIGNhbGxlZCB0aGUgbWFrZXIgb2YgbW9kZXJuIFJhamFzdGhhbj8=','SGVlcmEgTGFsIFNoYXN0cmk=','SmFpIE5hcmF5YW4gVnlhcw==','QmhhaXJvbiBTaW5naCBTaGVraGF3YXQ=','TW9oYW4gTGFsIFN1a2hhZGlh','ZDM5',2,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 40. The battle of Haldighati is also known as the battle of? C) Khamnor
INSERT INTO questions VALUES (40,'VGhlIGJhdHRsZSBvZiBIYWxkaWdoYXRpIGlzIGFsc28ga25vd24gYXMgdGhlIGJhdHRsZSBvZj8=','RGV3YWly','S2hhbndh','S2hhbW5vcg==','U2FtbWVs','YzQw',2,0,0,'','bm90aGluZw==','16.07.2023','','0');

-- category 3: 20 questions
-- 41. Which is the largest district of Rajasthan by area? C) Jaisalmer
INSERT INTO questions VALUES (41,'V2hpY2ggaXMgdGhlIGxhcmdlc3QgZGlzdHJpY3Qgb2YgUmFqYXN0aGFuIGJ5IGFyZWE/','QmFybWVy','QmlrYW5lcg==','SmFpc2FsbWVy','Sm9kaHB1cg==','YzQx',3,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 42. Which is the highest peak of Rajasthan? B) Guru Shikhar
INSERT INTO questions VALUES (42,'V2hpY2ggaXMgdGhlIGhpZ2hlc3QgcGVhayBvZiBSYWphc3RoYW4/','U2Vy','R3VydSBTaGlraGFy','QWNoYWxnYXJo','S3VtYmhhbGdhcmg=','YjQy',3,0,0,'','R3VydSBTaGlraGFyICgxNzIyIG0pIGlzIG5lYXIgTW91bnQgQWJ1Lg==','16.07.2023','','0');
-- 43. Guru Shikhar lies in which range? A) Aravalli
INSERT INTO questions VALUES (43,'R3VydSBTaGlraGFyIGxpZXMgaW4gd2hpY2ggcmFuZ2U/','QXJhdmFsbGk=','VmluZGh5YQ==','U2F0cHVyYQ==','SGltYWxheWE=','YTQz',3,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 44. Which is the only hill station of Rajasthan? D) Mount Abu
INSERT INTO questions VALUES (44,'V2hpY2ggaXMgdGhlIG9ubHkgaGlsbCBzdGF0aW9uIG9mIFJhamFzdGhhbj8=','S3VtYmhhbGdhcmg=','UmFuYWtwdXI=','U2FyaXNrYQ==','TW91bnQgQWJ1','ZDQ0',3,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 45. Which is the only perennial river of Rajasthan? C) Chambal
INSERT INTO questions VALUES (45,'V2hpY2ggaXMgdGhlIG9ubHkgcGVyZW5uaWFsIHJpdmVyIG9mIFJhamFzdGhhbj8=','THVuaQ==','QmFuYXM=','Q2hhbWJhbA==','TWFoaQ==','YzQ1',3,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 46. Where does the Luni river rise? B) Nag hills near Ajmer
INSERT INTO questions VALUES (46,'V2hlcmUgZG9lcyB0aGUgTHVuaSByaXZlciByaXNlPw==','TWhvdw==','TmFnIGhpbGxzIG5lYXIgQWptZXI=','S2hhbW5vciBoaWxscw==','TW91bnQgQWJ1','YjQ2',3,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 47. Which is the longest river flowing wholly within Rajasthan? A) Banas
INSERT INTO questions VALUES (47,'V2hpY2ggaXMgdGhlIGxvbmdlc3Qgcml2ZXIgZmxvd2luZyB3aG9sbHkgd2l0aGluIFJhamFzdGhhbj8=','QmFuYXM=','THVuaQ==','Q2hhbWJhbA==','TWFoaQ==','YTQ3',3,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 48. Which is the largest salt water lake of Rajasthan? D) Sambhar
INSERT INTO questions VALUES (48,'V2hpY2ggaXMgdGhlIGxhcmdlc3Qgc2FsdCB3YXRlciBsYWtlIG9mIFJhamFzdGhhbj8=','UGFjaHBhZHJh','RGlkd2FuYQ==','THVua2FyYW5zYXI=','U2FtYmhhcg==','ZDQ4',3,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 49. Which river crosses the Tropic of Cancer twice? C) Mahi
INSERT INTO questions VALUES (49,'V2hpY2ggcml2ZXIgY3Jvc3NlcyB0aGUgVHJvcGljIG9mIENhbmNlciB0d2ljZT8=','Q2hhbWJhbA==','THVuaQ==','TWFoaQ==','QmFuYXM=','YzQ5',3,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 50. Which is the largest artificial fresh water lake of Rajasthan? B) Jaisamand
INSERT INTO questions VALUES (50,'V2hpY2ggaXMgdGhlIGxhcmdlc3QgYXJ0aWZpY2lhbCBmcmVzaCB3YXRlciBsYWtlIG9mIFJhamFzdGhhbj8=','UmFqc2FtYW5k','SmFpc2FtYW5k','UGljaG9sYQ==','RmF0ZWggU2FnYXI=','YjUw',3,0,0,'','QWxzbyBjYWxsZWQgRGhlYmFyLCBpdCB3YXMgYnVpbHQgYnkgTWFoYXJhbmEgSmFpIFNpbmdoIGluIHRoZSAxN3RoIGNlbnR1cnku','16.07.2023','','0');
-- 51. Lake Pichola is in which city? A) Udaipur
INSERT INTO questions VALUES (51,'TGFrZSBQaWNob2xhIGlzIGluIHdoaWNoIGNpdHk/','VWRhaXB1cg==','SmFpcHVy','QWptZXI=','QnVuZGk=','YTUx',3,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 52. Nakki lake is at? D) Mount Abu
INSERT INTO questions VALUES (52,'TmFra2kgbGFrZSBpcyBhdD8=','UHVzaGthcg==','VWRhaXB1cg==','QWx3YXI=','TW91bnQgQWJ1','ZDUy',3,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 53. Pushkar lake is in which district? C) Ajmer
INSERT INTO questions VALUES (53,'UHVzaGthciBsYWtlIGlzIGluIHdoaWNoIGRpc3RyaWN0Pw==','SmFpcHVy','VG9uaw==','QWptZXI=','QmhpbHdhcmE=','YzUz',3,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 54. Rajasthan has its longest state border with? B) Madhya Pradesh
INSERT INTO questions VALUES (54,'UmFqYXN0aGFuIGhhcyBpdHMgbG9uZ2VzdCBzdGF0ZSBib3JkZXIgd2l0aD8=','R3VqYXJhdA==','TWFkaHlhIFByYWRlc2g=','SGFyeWFuYQ==','VXR0YXIgUHJhZGVzaA==','YjU0',3,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 55. How long is Rajasthan's border with Pakistan? A) 1070 km
INSERT INTO questions VALUES (55,'SG93IGxvbmcgaXMgUmFqYXN0aGFuJ3MgYm9yZGVyIHdpdGggUGFraXN0YW4/','MTA3MCBrbQ==','MTE3MCBrbQ==','OTYwIGtt','MTIwMCBrbQ==','YTU1',3,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 56. What is the area of Rajasthan? D) 3,42,239 sq km
INSERT INTO questions VALUES (56,'V2hhdCBpcyB0aGUgYXJlYSBvZiBSYWphc3RoYW4/','MywwOCwyNTIgc3Ega20=','Miw0MCw5Mjggc3Ega20=','MywwNyw3MTMgc3Ega20=','Myw0MiwyMzkgc3Ega20=','ZDU2',3,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 57. What share of India's area does Rajasthan have? C) 10.41%
INSERT INTO questions VALUES (57,'V2hhdCBzaGFyZSBvZiBJbmRpYSdzIGFyZWEgZG9lcyBSYWphc3RoYW4gaGF2ZT8=','OS4zOCU=','OC41MCU=','MTAuNDEl','MTEuMjAl','YzU3',3,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 58. The Indira Gandhi Canal gets water from which rivers? B) Sutlej and Beas
INSERT INTO questions VALUES (58,'VGhlIEluZGlyYSBHYW5kaGkgQ2FuYWwgZ2V0cyB3YXRlciBmcm9tIHdoaWNoIHJpdmVycz8=','WWFtdW5h','U3V0bGVqIGFuZCBCZWFz','Q2hhbWJhbA==','UmF2aSBhbmQgQ2hlbmFi','YjU4',3,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 59. The Thar desert lies in which part of Rajasthan? A) West
INSERT INTO questions VALUES (59,'VGhlIFRoYXIgZGVzZXJ0IGxpZXMgaW4gd2hpY2ggcGFydCBvZiBSYWphc3RoYW4/','V2VzdA==','RWFzdA==','U291dGg=','U291dGgtZWFzdA==','YTU5',3,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 60. Rana Pratap Sagar dam is on which river? D) Chambal
INSERT INTO questions VALUES (60,'UmFuYSBQcmF0YXAgU2FnYXIgZGFtIGlzIG9uIHdoaWNoIHJpdmVyPw==','TWFoaQ==','QmFuYXM=','THVuaQ==','Q2hhbWJhbA==','ZDYw',3,0,0,'','bm90aGluZw==','16.07.2023','','0');

-- category 4: 20 questions
-- 61. Ranthambore National Park is in which district? D) Sawai Madhopur
INSERT INTO questions VALUES (61,'UmFudGhhbWJvcmUgTmF0aW9uYWwgUGFyayBpcyBpbiB3aGljaCBkaXN0cmljdD8=','QWx3YXI=','QmhhcmF0cHVy','S290YQ==','U2F3YWkgTWFkaG9wdXI=','ZDYx',4,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 62. Keoladeo National Park at Bharatpur is famous for? C) Birds
INSERT INTO questions VALUES (62,'S2VvbGFkZW8gTmF0aW9uYWwgUGFyayBhdCBCaGFyYXRwdXIgaXMgZmFtb3VzIGZvcj8=','VGlnZXJz','TGlvbnM=','QmlyZHM=','Q2FtZWxz','YzYy',4,0,0,'','SXQgaXMgYSBVTkVTQ08gV29ybGQgSGVyaXRhZ2UgU2l0ZSwgd2ludGVyIGhvbWUgb2YgbWFueSBtaWdyYXRvcnkgYmlyZHMu','16.07.2023','','0');
-- 63. What is the state bird of Rajasthan? B) Great Indian Bustard
INSERT INTO questions VALUES (63,'V2hhdCBpcyB0aGUgc3RhdGUgYmlyZCBvZiBSYWphc3RoYW4/','UGVhY29jaw==','R3JlYXQgSW5kaWFuIEJ1c3RhcmQ=','U2FydXMgY3JhbmU=','SG91YmFyYQ==','YjYz',4,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 64. What is the state tree of Rajasthan? A) Khejri
INSERT INTO questions VALUES (64,'V2hhdCBpcyB0aGUgc3RhdGUgdHJlZSBvZiBSYWphc3RoYW4/','S2hlanJp','Um9oaWRh','TmVlbQ==','QmFib29s','YTY0',4,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 65. What is the state flower of Rajasthan? D) Rohida
INSERT INTO questions VALUES (65,'V2hhdCBpcyB0aGUgc3RhdGUgZmxvd2VyIG9mIFJhamFzdGhhbj8=','TG90dXM=','TWFyaWdvbGQ=','Um9zZQ==','Um9oaWRh','ZDY1',4,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 66. Sariska Tiger Reserve is in which district? C) Alwar
INSERT INTO questions VALUES (66,'U2FyaXNrYSBUaWdlciBSZXNlcnZlIGlzIGluIHdoaWNoIGRpc3RyaWN0Pw==','U2F3YWkgTWFkaG9wdXI=','S290YQ==','QWx3YXI=','VWRhaXB1cg==','YzY2',4,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 67. Desert National Park lies in Jaisalmer and? B) Barmer
INSERT INTO questions VALUES (67,'RGVzZXJ0IE5hdGlvbmFsIFBhcmsgbGllcyBpbiBKYWlzYWxtZXIgYW5kPw==','QmlrYW5lcg==','QmFybWVy','Sm9kaHB1cg==','TmFnYXVy','YjY3',4,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 68. Khetri is famous for which mineral? A) Copper
INSERT INTO questions VALUES (68,'S2hldHJpIGlzIGZhbW91cyBmb3Igd2hpY2ggbWluZXJhbD8=','Q29wcGVy','WmluYw==','TWljYQ==','R3lwc3Vt','YTY4',4,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 69. Zawar mines near Udaipur are famous for? D) Zinc
INSERT INTO questions VALUES (69,'WmF3YXIgbWluZXMgbmVhciBVZGFpcHVyIGFyZSBmYW1vdXMgZm9yPw==','Q29wcGVy','R29sZA==','TWljYQ==','WmluYw==','ZDY5',4,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 70. Makrana is famous for which stone? C) Marble
INSERT INTO questions VALUES (70,'TWFrcmFuYSBpcyBmYW1vdXMgZm9yIHdoaWNoIHN0b25lPw==','R3Jhbml0ZQ==','U2FuZHN0b25l','TWFyYmxl','U2xhdGU=','Yzcw',4,0,0,'','TWFrcmFuYSBtYXJibGUgd2FzIHVzZWQgaW4gdGhlIFRhaiBNYWhhbC4=','16.07.2023','','0');
-- 71. The Mangala oil field is in which district? B) Barmer
INSERT INTO questions VALUES (71,'VGhlIE1hbmdhbGEgb2lsIGZpZWxkIGlzIGluIHdoaWNoIGRpc3RyaWN0Pw==','SmFpc2FsbWVy','QmFybWVy','QmlrYW5lcg==','Sm9kaHB1cg==','Yjcx',4,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 72. Rawatbhata atomic power station is in which district? A) Chittorgarh
INSERT INTO questions VALUES (72,'UmF3YXRiaGF0YSBhdG9taWMgcG93ZXIgc3RhdGlvbiBpcyBpbiB3aGljaCBkaXN0cmljdD8=','Q2hpdHRvcmdhcmg=','S290YQ==','QnVuZGk=','SmhhbGF3YXI=','YTcy',4,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 73. Which city is called the Pink City? D) Jaipur
INSERT INTO questions VALUES (73,'V2hpY2ggY2l0eSBpcyBjYWxsZWQgdGhlIFBpbmsgQ2l0eT8=','Sm9kaHB1cg==','VWRhaXB1cg==','QmlrYW5lcg==','SmFpcHVy','ZDcz',4,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 74. Which city is called the Blue City? C) Jodhpur
INSERT INTO questions VALUES (74,'V2hpY2ggY2l0eSBpcyBjYWxsZWQgdGhlIEJsdWUgQ2l0eT8=','SmFpcHVy','SmFpc2FsbWVy','Sm9kaHB1cg==','QWptZXI=','Yzc0',4,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 75. Which city is called the Golden City? B) Jaisalmer
INSERT INTO questions VALUES (75,'V2hpY2ggY2l0eSBpcyBjYWxsZWQgdGhlIEdvbGRlbiBDaXR5Pw==','Sm9kaHB1cg==','SmFpc2FsbWVy','QmlrYW5lcg==','VWRhaXB1cg==','Yjc1',4,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 76. Mount Abu is in which district? A) Sirohi
INSERT INTO questions VALUES (76,'TW91bnQgQWJ1IGlzIGluIHdoaWNoIGRpc3RyaWN0Pw==','U2lyb2hp','VWRhaXB1cg==','UGFsaQ==','SmFsb3Jl','YTc2',4,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 77. The National Chambal Sanctuary is known for? D) Gharial
INSERT INTO questions VALUES (77,'VGhlIE5hdGlvbmFsIENoYW1iYWwgU2FuY3R1YXJ5IGlzIGtub3duIGZvcj8=','VGlnZXI=','R3JlYXQgSW5kaWFuIEJ1c3RhcmQ=','QmxhY2tidWNr','R2hhcmlhbA==','ZDc3',4,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 78. Tal Chhapar sanctuary in Churu is known for? C) Blackbuck
INSERT INTO questions VALUES (78,'VGFsIENoaGFwYXIgc2FuY3R1YXJ5IGluIENodXJ1IGlzIGtub3duIGZvcj8=','VGlnZXI=','R2hhcmlhbA==','QmxhY2tidWNr','TGVvcGFyZA==','Yzc4',4,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 79. Which was the first national park of Rajasthan? B) Ranthambore
INSERT INTO questions VALUES (79,'V2hpY2ggd2FzIHRoZSBmaXJzdCBuYXRpb25hbCBwYXJrIG9mIFJhamFzdGhhbj8=','S2VvbGFkZW8=','UmFudGhhbWJvcmU=','U2FyaXNrYQ==','RGVzZXJ0IE5hdGlvbmFsIFBhcms=','Yjc5',4,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 80. Where is the Rajasthan High Court's principal seat? A) Jodhpur
INSERT INTO questions VALUES (80,'V2hlcmUgaXMgdGhlIFJhamFzdGhhbiBIaWdoIENvdXJ0J3MgcHJpbmNpcGFsIHNlYXQ/','Sm9kaHB1cg==','SmFpcHVy','QWptZXI=','VWRhaXB1cg==','YTgw',4,0,0,'','bm90aGluZw==','16.07.2023','','0');

-- category 5: 20 questions
-- 81. The Pushkar fair is held in which Hindu month? A) Kartik
INSERT INTO questions VALUES (81,'VGhlIFB1c2hrYXIgZmFpciBpcyBoZWxkIGluIHdoaWNoIEhpbmR1IG1vbnRoPw==','S2FydGlr','Q2hhaXRyYQ==','U2hyYXZhbg==','TWFnaA==','YTgx',5,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 82. Gangaur is a festival of which goddess? D) Gauri (Parvati)
INSERT INTO questions VALUES (82,'R2FuZ2F1ciBpcyBhIGZlc3RpdmFsIG9mIHdoaWNoIGdvZGRlc3M/','TGFrc2htaQ==','U2FyYXN3YXRp','RHVyZ2E=','R2F1cmkgKFBhcnZhdGkp','ZDgy',5,0,0,'','V29tZW4gd29yc2hpcCBHYXVyaSBmb3IgbWFyaXRhbCBibGlzcyBhZnRlciBIb2xpLg==','16.07.2023','','0');
-- 83. Hariyali Teej falls in which month? C) Shravan
INSERT INTO questions VALUES (83,'SGFyaXlhbGkgVGVlaiBmYWxscyBpbiB3aGljaCBtb250aD8=','S2FydGlr','Q2hhaXRyYQ==','U2hyYXZhbg==','TWFnaA==','Yzgz',5,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 84. Karni Mata temple at Deshnoke is famous for? B) Rats
INSERT INTO questions VALUES (84,'S2FybmkgTWF0YSB0ZW1wbGUgYXQgRGVzaG5va2UgaXMgZmFtb3VzIGZvcj8=','Q2FtZWxz','UmF0cw==','UGVhY29ja3M=','U25ha2Vz','Yjg0',5,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 85. Ramdevra fair is held in which district? A) Jaisalmer
INSERT INTO questions VALUES (85,'UmFtZGV2cmEgZmFpciBpcyBoZWxkIGluIHdoaWNoIGRpc3RyaWN0Pw==','SmFpc2FsbWVy','QmFybWVy','Sm9kaHB1cg==','QmlrYW5lcg==','YTg1',5,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 86. Pabuji is credited with bringing which animal to Marwar? D) Camel
INSERT INTO questions VALUES (86,'UGFidWppIGlzIGNyZWRpdGVkIHdpdGggYnJpbmdpbmcgd2hpY2ggYW5pbWFsIHRvIE1hcndhcj8=','SG9yc2U=','RWxlcGhhbnQ=','Q293','Q2FtZWw=','ZDg2',5,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 87. The main fair of Goga ji is held at? C) Gogamedi
INSERT INTO questions VALUES (87,'VGhlIG1haW4gZmFpciBvZiBHb2dhIGppIGlzIGhlbGQgYXQ/','UmFtZGV2cmE=','S2hhdHU=','R29nYW1lZGk=','UHVzaGthcg==','Yzg3',5,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 88. Khatu Shyam ji temple is in which district? B) Sikar
INSERT INTO questions VALUES (88,'S2hhdHUgU2h5YW0gamkgdGVtcGxlIGlzIGluIHdoaWNoIGRpc3RyaWN0Pw==','Smh1bmpodW51','U2lrYXI=','Q2h1cnU=','SmFpcHVy','Yjg4',5,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 89. The Kaila Devi fair is held in which district? A) Karauli
INSERT INTO questions VALUES (89,'VGhlIEthaWxhIERldmkgZmFpciBpcyBoZWxkIGluIHdoaWNoIGRpc3RyaWN0Pw==','S2FyYXVsaQ==','RGhvbHB1cg==','QmhhcmF0cHVy','RGF1c2E=','YTg5',5,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 90. The Desert Festival is held in? D) Jaisalmer
INSERT INTO questions VALUES (90,'VGhlIERlc2VydCBGZXN0aXZhbCBpcyBoZWxkIGluPw==','QmlrYW5lcg==','QmFybWVy','Sm9kaHB1cg==','SmFpc2FsbWVy','ZDkw',5,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 91. The Mewar festival is held in? C) Udaipur
INSERT INTO questions VALUES (91,'VGhlIE1ld2FyIGZlc3RpdmFsIGlzIGhlbGQgaW4/','Q2hpdHRvcmdhcmg=','UmFqc2FtYW5k','VWRhaXB1cg==','QmhpbHdhcmE=','Yzkx',5,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 92. The Urs at Ajmer is held for which saint? B) Khwaja Moinuddin Chishti
INSERT INTO questions VALUES (92,'VGhlIFVycyBhdCBBam1lciBpcyBoZWxkIGZvciB3aGljaCBzYWludD8=','Tml6YW11ZGRpbiBBdWxpeWE=','S2h3YWphIE1vaW51ZGRpbiBDaGlzaHRp','U2FsaW0gQ2hpc2h0aQ==','SGFtaWR1ZGRpbiBOYWdvcmk=','Yjky',5,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 93. The Tejaji cattle fair is held at? A) Parbatsar
INSERT INTO questions VALUES (93,'VGhlIFRlamFqaSBjYXR0bGUgZmFpciBpcyBoZWxkIGF0Pw==','UGFyYmF0c2Fy','UHVzaGthcg==','TmFnYXVy','VGlsd2FyYQ==','YTkz',5,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 94. The Mallinath cattle fair is held at? D) Tilwara
INSERT INTO questions VALUES (94,'VGhlIE1hbGxpbmF0aCBjYXR0bGUgZmFpciBpcyBoZWxkIGF0Pw==','UGFyYmF0c2Fy','UHVzaGthcg==','R29nYW1lZGk=','VGlsd2FyYQ==','ZDk0',5,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 95. Beneshwar fair is held in which district? C) Dungarpur
INSERT INTO questions VALUES (95,'QmVuZXNod2FyIGZhaXIgaXMgaGVsZCBpbiB3aGljaCBkaXN0cmljdD8=','QmFuc3dhcmE=','VWRhaXB1cg==','RHVuZ2FycHVy','UHJhdGFwZ2FyaA==','Yzk1',5,0,0,'','SXQgaXMgaGVsZCB3aGVyZSB0aGUgU29tIGFuZCBNYWhpIG1lZXQgYW5kIGlzIGNhbGxlZCB0aGUgS3VtYmggb2YgdGhlIHRyaWJhbHMu','16.07.2023','','0');
-- 96. Rani Sati temple is in which district? B) Jhunjhunu
INSERT INTO questions VALUES (96,'UmFuaSBTYXRpIHRlbXBsZSBpcyBpbiB3aGljaCBkaXN0cmljdD8=','U2lrYXI=','Smh1bmpodW51','Q2h1cnU=','QWx3YXI=','Yjk2',5,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 97. The main fair of Shitala Mata is held at? A) Chaksu
INSERT INTO questions VALUES (97,'VGhlIG1haW4gZmFpciBvZiBTaGl0YWxhIE1hdGEgaXMgaGVsZCBhdD8=','Q2hha3N1','RGVzaG5va2U=','S2FyYXVsaQ==','S2hhdHU=','YTk3',5,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 98. Jeen Mata temple is in which district? D) Sikar
INSERT INTO questions VALUES (98,'SmVlbiBNYXRhIHRlbXBsZSBpcyBpbiB3aGljaCBkaXN0cmljdD8=','Smh1bmpodW51','TmFnYXVy','UGFsaQ==','U2lrYXI=','ZDk4',5,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 99. Devnarayan ji is the folk deity of which community? C) Gurjar
INSERT INTO questions VALUES (99,'RGV2bmFyYXlhbiBqaSBpcyB0aGUgZm9sayBkZWl0eSBvZiB3aGljaCBjb21tdW5pdHk/','TWVlbmE=','QmhpbA==','R3VyamFy','SmF0','Yzk5',5,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 100. Baba Ramdev's samadhi is at? B) Ramdevra
INSERT INTO questions VALUES (100,'QmFiYSBSYW1kZXYncyBzYW1hZGhpIGlzIGF0Pw==','R29nYW1lZGk=','UmFtZGV2cmE=','S29sdQ==','S2hhdHU=','YjEwMA==',5,0,0,'','bm90aGluZw==','16.07.2023','','0');

-- category 6: 20 questions
-- 101. Which dance is called the soul of Rajasthani folk dances? B) Ghoomar
INSERT INTO questions VALUES (101,'V2hpY2ggZGFuY2UgaXMgY2FsbGVkIHRoZSBzb3VsIG9mIFJhamFzdGhhbmkgZm9sayBkYW5jZXM/','S2FsYmVsaXlh','R2hvb21hcg==','R2Fpcg==','Q2hhcmk=','YjEwMQ==',6,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 102. In which year did UNESCO list the Kalbeliya dance? A) 2010
INSERT INTO questions VALUES (102,'SW4gd2hpY2ggeWVhciBkaWQgVU5FU0NPIGxpc3QgdGhlIEthbGJlbGl5YSBkYW5jZT8=','MjAxMA==','MjAwNQ==','MjAxNA==','MjAxNg==','YTEwMg==',6,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 103. What do Chari dancers balance on their heads? D) Pots with fire
INSERT INTO questions VALUES (103,'V2hhdCBkbyBDaGFyaSBkYW5jZXJzIGJhbGFuY2Ugb24gdGhlaXIgaGVhZHM/','U3dvcmRz','QmFza2V0cw==','UGxhdGVz','UG90cyB3aXRoIGZpcmU=','ZDEwMw==',6,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 104. Gair dance is mainly performed by? C) Bhil
INSERT INTO questions VALUES (104,'R2FpciBkYW5jZSBpcyBtYWlubHkgcGVyZm9ybWVkIGJ5Pw==','S2FsYmVsaXlh','R3VyamFy','QmhpbA==','TWVlbmE=','YzEwNA==',6,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 105. Kathputli is which form of art? B) Puppetry
INSERT INTO questions VALUES (105,'S2F0aHB1dGxpIGlzIHdoaWNoIGZvcm0gb2YgYXJ0Pw==','UGFpbnRpbmc=','UHVwcGV0cnk=','UG90dGVyeQ==','V2VhdmluZw==','YjEwNQ==',6,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 106. Phad paintings tell the stories of? A) Pabuji and Devnarayan
INSERT INTO questions VALUES (106,'UGhhZCBwYWludGluZ3MgdGVsbCB0aGUgc3RvcmllcyBvZj8=','UGFidWppIGFuZCBEZXZuYXJheWFu','S3Jpc2huYQ==','UmFtYQ==','QnVkZGhh','YTEwNg==',6,0,0,'','QSBCaG9wYSBzaW5ncyB0aGUgc3RvcnkgaW4gZnJvbnQgb2YgdGhlIHBhaW50ZWQgc2Nyb2xsLg==','16.07.2023','','0');
-- 107. The Bani Thani painting belongs to which school? D) Kishangarh
INSERT INTO questions VALUES (107,'VGhlIEJhbmkgVGhhbmkgcGFpbnRpbmcgYmVsb25ncyB0byB3aGljaCBzY2hvb2w/','TWV3YXI=','QnVuZGk=','SmFpcHVy','S2lzaGFuZ2FyaA==','ZDEwNw==',6,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 108. Bani Thani is often called? C) India's Mona Lisa
INSERT INTO questions VALUES (108,'QmFuaSBUaGFuaSBpcyBvZnRlbiBjYWxsZWQ/','UXVlZW4gb2YgTWFyd2Fy','UHJpZGUgb2YgTWV3YXI=','SW5kaWEncyBNb25hIExpc2E=','Um9zZSBvZiBKYWlwdXI=','YzEwOA==',6,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 109. Blue pottery is famous in which city? B) Jaipur
INSERT INTO questions VALUES (109,'Qmx1ZSBwb3R0ZXJ5IGlzIGZhbW91cyBpbiB3aGljaCBjaXR5Pw==','Sm9kaHB1cg==','SmFpcHVy','QmlrYW5lcg==','S290YQ==','YjEwOQ==',6,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 110. Bagru print is a form of? A) Hand block printing
INSERT INTO questions VALUES (110,'QmFncnUgcHJpbnQgaXMgYSBmb3JtIG9mPw==','SGFuZCBibG9jayBwcmludGluZw==','RW1icm9pZGVyeQ==','UG90dGVyeQ==','UGFpbnRpbmc=','YTExMA==',6,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 111. The Kamaycha is played by which community? D) Manganiyar
INSERT INTO questions VALUES (111,'VGhlIEthbWF5Y2hhIGlzIHBsYXllZCBieSB3aGljaCBjb21tdW5pdHk/','TGFuZ2E=','QmhvcGE=','S2FsYmVsaXlh','TWFuZ2FuaXlhcg==','ZDExMQ==',6,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 112. The Ravanhattha is what kind of instrument? C) Bowed string
INSERT INTO questions VALUES (112,'VGhlIFJhdmFuaGF0dGhhIGlzIHdoYXQga2luZCBvZiBpbnN0cnVtZW50Pw==','RHJ1bQ==','V2luZA==','Qm93ZWQgc3RyaW5n','Q3ltYmFs','YzExMg==',6,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 113. Pichhwai paintings are linked with? B) Nathdwara
INSERT INTO questions VALUES (113,'UGljaGh3YWkgcGFpbnRpbmdzIGFyZSBsaW5rZWQgd2l0aD8=','QnVuZGk=','TmF0aGR3YXJh','S290YQ==','QWx3YXI=','YjExMw==',6,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 114. Thewa art of gold on glass comes from? A) Pratapgarh
INSERT INTO questions VALUES (114,'VGhld2EgYXJ0IG9mIGdvbGQgb24gZ2xhc3MgY29tZXMgZnJvbT8=','UHJhdGFwZ2FyaA==','SmFpcHVy','QmlrYW5lcg==','S290YQ==','YTExNA==',6,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 115. Molela village is famous for? D) Terracotta
INSERT INTO questions VALUES (115,'TW9sZWxhIHZpbGxhZ2UgaXMgZmFtb3VzIGZvcj8=','Qmx1ZSBwb3R0ZXJ5','TWFyYmxl','TGFjIGJhbmdsZXM=','VGVycmFjb3R0YQ==','ZDExNQ==',6,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 116. Terah Taali dance is performed by devotees of? C) Baba Ramdev
INSERT INTO questions VALUES (116,'VGVyYWggVGFhbGkgZGFuY2UgaXMgcGVyZm9ybWVkIGJ5IGRldm90ZWVzIG9mPw==','R29nYSBqaQ==','VGVqYWpp','QmFiYSBSYW1kZXY=','UGFidWpp','YzExNg==',6,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 117. Kachchhi Ghodi dance belongs to which region? B) Shekhawati
INSERT INTO questions VALUES (117,'S2FjaGNoaGkgR2hvZGkgZGFuY2UgYmVsb25ncyB0byB3aGljaCByZWdpb24/','TWV3YXI=','U2hla2hhd2F0aQ==','SGFkb3Rp','TWFyd2Fy','YjExNw==',6,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 118. Chang dance is performed at which festival? A) Holi
INSERT INTO questions VALUES (118,'Q2hhbmcgZGFuY2UgaXMgcGVyZm9ybWVkIGF0IHdoaWNoIGZlc3RpdmFsPw==','SG9saQ==','RGl3YWxp','VGVlag==','R2FuZ2F1cg==','YTExOA==',6,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 119. The fire dance of Katariyasar belongs to which sect? D) Jasnathi
INSERT INTO questions VALUES (119,'VGhlIGZpcmUgZGFuY2Ugb2YgS2F0YXJpeWFzYXIgYmVsb25ncyB0byB3aGljaCBzZWN0Pw==','QmlzaG5vaQ==','RGFkdXBhbnRoaQ==','UmFtc25laGk=','SmFzbmF0aGk=','ZDExOQ==',6,0,0,'','bm90aGluZw==','16.07.2023','','0');
-- 120. 'Kesariya Balam' is sung in which style? C) Maand
INSERT INTO questions VALUES (120,'J0tlc2FyaXlhIEJhbGFtJyBpcyBzdW5nIGluIHdoaWNoIHN0eWxlPw==','RGhydXBhZA==','VGh1bXJp','TWFhbmQ=','VGFwcGE=','YzEyMA==',6,0,0,'','bm90aGluZw==','16.07.2023','','0');
